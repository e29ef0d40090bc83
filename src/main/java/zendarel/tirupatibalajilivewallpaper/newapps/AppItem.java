package zendarel.tirupatibalajilivewallpaper.newapps;

/**
 * One app of the new apps list: its name, icon address and store link.
 */
public class AppItem {
    private String name;
    private String imageUrl;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
