package com.lormenix.fluffybunnyclockwidget;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Lets the user write the caption for the shared picture. It starts with INITIAL_CAPTION_TEXT and,
 * when the keyboard's done action is pressed, returns the text as CAPTION_TEXT (an empty text
 * removes the caption). Back leaves the caption as it was.
 */
public class CaptionActivity extends BaseActivity {
    private EditText captionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caption);

        captionText = findViewById(R.id.caption_text);
        captionText.setText(getIntent().getStringExtra("INITIAL_CAPTION_TEXT"));
        captionText.setSelection(captionText.length());
        captionText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                returnCaption();
                return true;
            }
        });
    }

    private void returnCaption() {
        Intent data = new Intent();
        data.putExtra("CAPTION_TEXT", captionText.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
