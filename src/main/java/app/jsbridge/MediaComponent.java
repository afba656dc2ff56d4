/*
 * Callback that receives the media a picker returned for a registered component.
 */
package app.jsbridge;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 接收图片选择结果的组件（以 compoId 注册在 BaseActivity.compoCallbacks 中）
 */
public interface MediaComponent {
    void onMediaSelected(List<LocalMedia> list);
}
