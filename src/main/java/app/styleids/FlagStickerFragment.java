package app.styleids;

import androidx.fragment.app.Fragment;

public class FlagStickerFragment extends Fragment {
}
