package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model;

import java.util.List;

/** The theme server's list of themes. */
public class ThemeResponse {
    public List<ThemeItem> themes;
}
