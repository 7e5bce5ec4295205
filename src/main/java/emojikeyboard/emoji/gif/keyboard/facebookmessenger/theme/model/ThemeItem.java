package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model;

/** One theme of the server's list. */
public class ThemeItem {
    public String package_name;
    public String name;
    public String icon_url;
}
