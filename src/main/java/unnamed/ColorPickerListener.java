package unnamed;

public interface ColorPickerListener {

    // Receives a picked color value together with the id of its source.
    void onValueSet(int value, String id);

}
