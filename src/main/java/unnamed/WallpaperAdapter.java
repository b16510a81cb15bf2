/*
 * Shows wallpaper thumbnails in a grid with a single highlighted selection. Each bind shows a
 * progress overlay and loads the thumbnail from its URL, or from a resource id when the URL is
 * null. The overlay is hidden once the image is ready. Clicks report the position to the listener
 * and move the highlight. Selection changes rebind only the old and new cells.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.jalriria.model.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter {
    private List<WallpaperModel> wallpapers = new ArrayList<>();
    private ItemClickListener listener;

    /**
     * Starts at 0, so the first wallpaper is highlighted before any click; -1 means nothing is
     * selected.
     */
    private int selectedPosition = 0;
    /**
     * Remembers the last highlighted cell so it can be rebound without the highlight.
     */
    private int previousPosition = -1;

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar progressBar;
        public View overlay;

        public ImageView checkIcon;
        public View selectionBorder;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) itemView.findViewById(R.id.thumbnailProgress);
            overlay = itemView.findViewById(R.id.thumbnail_overlay);

            checkIcon = (ImageView) itemView.findViewById(R.id.check);
            selectionBorder = itemView.findViewById(R.id.selection_border);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWallpaperViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWallpaperItem((WallpaperViewHolder) holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list is replaced by an empty one. The reference is kept rather than copied, and every
     * cell rebinds.
     */
    public void setWallpapers(List<WallpaperModel> wallpapers) {
        this.wallpapers = wallpapers;

        if (this.wallpapers == null) {
            this.wallpapers = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public WallpaperViewHolder createWallpaperViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new WallpaperViewHolder(v);
    }

    public void bindWallpaperItem(final WallpaperViewHolder holder, final int position) {
        final WallpaperModel wallpaper = wallpapers.get(position);

        // Shown before every load so a recycled holder starts in the loading state; only a
        // successful load hides it.
        setProgressVisible(holder, true);

        if (wallpaper.getThumbnailURL() != null) {
            SWApplication.loadImage(wallpaper.getThumbnailURL()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide go on to set the drawable into the thumbnail.
                    setProgressVisible(holder, false);
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // On failure nothing else happens here, so the progress bar and overlay stay
                    // visible.
                    return false;
                }
            }).into(holder.thumbnail);
        } else {
            SWApplication.loadImageResource(wallpaper.getThumbnailResId()).listener(new RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    setProgressVisible(holder, false);
                    return false;
                }

                @Override
                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.thumbnail);
        }

        // The tag and the captured position hold the same value: the listener receives the tag,
        // and the selection uses the position.
        holder.itemView.setTag(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks neither report the position nor change the
                // selection.
                if (listener != null) {
                    listener.onItemClick((int) v.getTag());
                    setSelectedPosition(position);
                }
            }
        });


        // The highlight depends only on selectedPosition, so every rebind draws it correctly.
        if (selectedPosition == position) {
            setSelectionVisible(holder, true);
        } else {
            setSelectionVisible(holder, false);
        }
    }

    private void setProgressVisible(WallpaperViewHolder holder, boolean visible) {
        holder.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSelectionVisible(WallpaperViewHolder holder, boolean visible) {
        holder.checkIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.selectionBorder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with selection 2, tapping 5 makes previous 2 and selected 5. Both cells then
     * rebind, clearing 2 and highlighting 5.
     */
    public void setSelectedPosition(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
    }

    /**
     * Sets the selection to -1 and rebinds the previously selected cell so its highlight is
     * removed.
     */
    public void clearSelection() {
        previousPosition = selectedPosition;
        selectedPosition = -1;

        notifyItemChanged(selectedPosition);
        notifyItemChanged(previousPosition);
    }
}
