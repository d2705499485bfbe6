// Stand-in for ObjectBox on machines without its native library (see README). build() refuses an
// entity or property that the model does not hold under the same id, as a real store would.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BoxStoreBuilder {
    private final Set<String> model = new HashSet<>();
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private String name = "objectbox";
    private Context context;

    public BoxStoreBuilder(byte[] model) {
        String entity = null;
        for (String line : new String(model, StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.split(" ");
            if (parts[0].equals("E")) {
                entity = parts[1];
                this.model.add(entity + " " + parts[2]);
            } else if (parts[0].equals("P")) {
                this.model.add(entity + "." + parts[1] + " " + parts[3]);
            }
        }
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
        return this;
    }

    public BoxStoreBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        this.context = (Context) context;
        return this;
    }

    public BoxStore build() {
        for (EntityInfo<?> info : entities) {
            if (!model.contains(info.getDbName() + " " + info.getEntityId())) {
                throw new IllegalStateException("Entity " + info.getDbName() + " is not in the model");
            }
            for (Property<?> property : info.getAllProperties()) {
                if (!model.contains(info.getDbName() + "." + property.dbName + " " + property.id)) {
                    throw new IllegalStateException("Property " + info.getDbName() + "." + property.dbName + " is not in the model");
                }
            }
        }
        File directory = new File(new File(context.getFilesDir(), "objectbox"), name);
        return new BoxStore(directory.getAbsolutePath(), entities);
    }
}
