package unnamed;

/**
 * Told which item of an image strip was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
