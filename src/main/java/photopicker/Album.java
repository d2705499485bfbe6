/*
 * Holds one photo album: its id, display name, cover as both a path and a Uri, and a list of Photo
 * entries that starts empty and grows as photos are added.
 */
package photopicker;

import android.net.Uri;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class Album {
    public String id, name, coverPath;
    public ArrayList<Photo> photos;
    public Uri coverUri;

    public Album(String id, String name, String coverPath, Uri coverUri) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.coverUri = coverUri;
        this.photos = new ArrayList<>();
    }

    /**
     * Inserts at a position and shifts later photos back; the index must be between 0 and the
     * current size.
     */
    public void addPhotoAt(int index, Photo photo) {
        photos.add(index, photo);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
