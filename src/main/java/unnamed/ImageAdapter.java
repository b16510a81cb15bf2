/*
 * Grid adapter for CachedImage items. Each cell shows the downloaded file when one is present, and
 * otherwise the cached file under a progress overlay. The item view's tag carries either the
 * position or a sentinel. The click handler reads that tag and either passes the position to the
 * listener or shows a toast saying the download is pending.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * Never null, because setItems replaces a null argument with an empty list, so getItemCount
     * can always call size.
     */
    private List<CachedImage> items = new ArrayList<>();
    private ItemClickListener listener;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ProgressBar progressBar;
        public View overlay;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) itemView.findViewById(R.id.thumbnailProgress);
            overlay = itemView.findViewById(R.id.thumbnail_overlay);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageItem((ImageViewHolder) holder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference without copying it, then redraws every cell.
     */
    public void setItems(List<CachedImage> items) {
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(v);
    }

    public void bindImageItem(ImageViewHolder holder, int position) {
        String imagePath;

        CachedImage image = items.get(position);
        // Downloaded items are ready, so the spinner is hidden and the tag holds the real position
        // for clicks.
        if (image.hasDownloadFile()) {
            imagePath = image.getDownloadFile().getAbsolutePath();
            holder.progressBar.setVisibility(View.GONE);
            holder.overlay.setVisibility(View.GONE);
            holder.itemView.setTag(position);
        } else {
            imagePath = image.getCachedFile().getAbsolutePath();
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.overlay.setVisibility(View.VISIBLE);
            // -10101 marks an item whose download has not finished yet
            holder.itemView.setTag(-10101);
        }

        // Loads whichever path was chosen above into the thumbnail, so pending items still show
        // their cached preview.
        SWApplication.loadImage(imagePath).into(holder.thumbnail);

        // The listener is reattached on every bind but reads the tag at click time, so a recycled
        // view reports the position of its latest binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                if (index == -10101) {
                    Context context = SWApplication.appContext;
                    Toast.makeText(context, context.getResources().getString(R.string.toast_image_download), Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        // Taps on ready items are ignored when no listener is set.
                        listener.onItemClick((int) v.getTag());
                    }
                }
            }
        });
    }
}
