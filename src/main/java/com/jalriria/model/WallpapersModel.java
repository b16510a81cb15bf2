/*
 * Gson target whose "wallpapers" JSON array fills the list, which stays null when the key is
 * missing.
 */
package com.jalriria.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WallpapersModel {

    @SerializedName("wallpapers")
    List<WallpaperModel> wallpapers;

    public List<WallpaperModel> getWallpapers() {
        return wallpapers;
    }
}
