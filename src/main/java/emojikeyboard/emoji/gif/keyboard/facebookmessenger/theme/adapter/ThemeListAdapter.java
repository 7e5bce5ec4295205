/*
 * Feeds a list of ThemeItem to an adapter view. Each cell is either reused from convertView or
 * inflated from theme_item. The icon is fetched by URL through the application's shared image
 * loader, and the name is set as text. The list is held, not copied, so the caller's later changes
 * to it reach getCount and getView.
 */
package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.model.ThemeItem;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.R;
import emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10.ThemeApplication;

import java.util.List;

/** Grid cells of the online themes: each theme's icon and name. */
public class ThemeListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ThemeItem> themes;

    public ThemeListAdapter(Activity activity, List<ThemeItem> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different theme once items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // cell to the parent; the adapter view adds it itself.
        View cell = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.theme_item, parent, false);
        // Both views are looked up on every call because no holder is kept. The icon goes through
        // the app-wide ImageLoader, so its cache is shared with every other NetworkImageView.
        ThemeItem theme = themes.get(position);
        ((NetworkImageView) cell.findViewById(R.id.theme_icon))
                .setImageUrl(theme.icon_url, ThemeApplication.getInstance().getImageLoader());
        ((TextView) cell.findViewById(R.id.theme_name)).setText(theme.name);
        return cell;
    }
}
