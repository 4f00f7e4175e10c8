package app.styleids;

import androidx.fragment.app.Fragment;

public class OtherStickerFragment extends Fragment {
}
