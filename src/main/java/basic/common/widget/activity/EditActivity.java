package basic.common.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.widget.view.Topbar;

import com.zendanix.playgame.R;

/**
 * Edits one text value. Extras: "title", "default_value" (the starting text), KEY_HINT,
 * KEY_DESC (a line under the box), "right_text" (the save button, "OK" when empty),
 * "count_limit" (max length, 0 for none) and "mode" (1 for a single line). Saving returns the
 * trimmed text under "return_value" with RESULT_OK; back returns nothing.
 */
public class EditActivity extends Activity {

    public static final String KEY_HINT = "hint";
    public static final String KEY_DESC = "desc";

    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final int limit = intent.getIntExtra("count_limit", 0);
        String right = intent.getStringExtra("right_text");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Topbar topbar = new Topbar(this);
        topbar.setTitle(intent.getStringExtra("title"));
        topbar.setTextButton(TextUtils.isEmpty(right) ? getString(R.string.ok) : right, 4);
        topbar.setmListener(new Topbar.OnTopbarClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                save();
            }
        });
        root.addView(topbar);

        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        editText = new EditText(this);
        editText.setHint(intent.getStringExtra(KEY_HINT));
        editText.setSingleLine(intent.getIntExtra("mode", 0) == 1);
        if (limit > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editLp.setMargins(pad, pad, pad, 0);
        root.addView(editText, editLp);

        final TextView counter = new TextView(this);
        counter.setVisibility(limit > 0 ? View.VISIBLE : View.GONE);
        counter.setPadding(pad, 0, pad, 0);
        root.addView(counter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(s.length() + "/" + limit);
            }
        });
        String value = intent.getStringExtra("default_value");
        editText.setText(value == null ? "" : value);
        editText.setSelection(editText.length());
        counter.setText(editText.length() + "/" + limit);

        String desc = intent.getStringExtra(KEY_DESC);
        if (!TextUtils.isEmpty(desc)) {
            TextView descText = new TextView(this);
            descText.setText(desc);
            descText.setPadding(pad, pad / 2, pad, 0);
            root.addView(descText);
        }
        setContentView(root);
    }

    private void save() {
        Intent result = new Intent();
        result.putExtra("return_value", editText.getText().toString().trim());
        setResult(RESULT_OK, result);
        finish();
    }
}
