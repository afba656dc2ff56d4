/* Stand-in for JShare's ShareParams. */
package cn.jiguang.share.android.api;

public class ShareParams {
    private String title;
    private String url;

    public void setTitle(String title) { this.title = title; }

    public String getTitle() { return title; }

    public void setUrl(String url) { this.url = url; }

    public String getUrl() { return url; }

    /**
     * Ignored here; JShare's ShareParams keeps the share type.
     */
    public void setShareType(int shareType) { }
}
