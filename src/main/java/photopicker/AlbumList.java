/*
 * Keeps albums both in insertion order, for access by position, and keyed by id, for lookup.
 * putAlbum writes to both structures and clear empties both, which keeps them in step.
 */
package photopicker;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AlbumList {

    public ArrayList<Album> albums = new ArrayList<>();
    public LinkedHashMap<String, Album> albumMap = new LinkedHashMap<>();

    /**
     * Only the first call for an id creates an album; later calls with the same id keep the
     * original name and cover.
     */
    public void addAlbum(String id, String name, String coverPath, Uri uri) {
        Album album = albumMap.get(id);
        if (album == null) {
            putAlbum(new Album(id, name, coverPath, uri));
        }
    }

    /**
     * No duplicate check happens here: an album with an existing id replaces the map entry, while
     * both albums remain in the list.
     */
    public final void putAlbum(Album album) {
        albumMap.put(album.id, album);
        albums.add(album);
    }

    public void clear() {
        albums.clear();
        albumMap.clear();
    }

    public Album getAlbumAt(int index) {
        return albums.get(index);
    }

    public Album getAlbum(String id) {
        return albumMap.get(id);
    }

    public boolean isEmpty() {
        return albums.isEmpty();
    }
}
