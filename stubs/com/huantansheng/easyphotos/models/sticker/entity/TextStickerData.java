// Stand-in for EasyPhotos' text sticker preset: the app only keeps a list of this type (sticker/StickerController).
package com.huantansheng.easyphotos.models.sticker.entity;

public class TextStickerData {
}
