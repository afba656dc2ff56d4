/*
 * Lets a developer type a page address, then opens the web shell with that address as the url
 * extra.
 */
package net.quamebex.android.activity.pub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import net.quamebex.android.base.BaseActivity;
import net.quamebex.scsypublic.R;

/**
 * 开发模式：输入页面地址后打开
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EditText urlInput = findViewById(R.id.et_url);
        findViewById(R.id.btn_open).setOnClickListener(v -> {
            Intent intent = new Intent(this, X5WebViewActivity.class);
            // An empty field makes the web shell fall back to its home_url string.
            intent.putExtra("url", urlInput.getText().toString());
            startActivity(intent);
        });
    }
}
