package emojikeyboard.emoji.gif.keyboard.facebookmessenger.theme.paris10;

import android.app.Fragment;

/** A screen that MainActivity shows in its fragment container. */
public class BaseFragment extends Fragment {
}
