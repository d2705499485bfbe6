// Stand-in for ObjectBox on machines without its native library (see README). The model is kept as
// plain text lines, "E <name> <id>" for an entity and "P <name> <type> <id>" for each of its
// properties, which BoxStoreBuilder checks the entity descriptions against.
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public byte[] build() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        private final String name;
        private final StringBuilder properties = new StringBuilder();
        private int id;

        EntityBuilder(String name) {
            this.name = name;
        }

        public EntityBuilder id(int id, long uid) {
            this.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            return new PropertyBuilder(name, type);
        }

        public ModelBuilder entityDone() {
            model.append("E ").append(name).append(' ').append(id).append('\n').append(properties);
            return ModelBuilder.this;
        }

        public class PropertyBuilder {
            private final String name;
            private final int type;

            PropertyBuilder(String name, int type) {
                this.name = name;
                this.type = type;
            }

            public PropertyBuilder id(int id, long uid) {
                properties.append("P ").append(name).append(' ').append(type).append(' ').append(id).append('\n');
                return this;
            }

            public PropertyBuilder flags(int flags) {
                return this;
            }

            public PropertyBuilder indexId(int id, long uid) {
                return this;
            }
        }
    }
}
