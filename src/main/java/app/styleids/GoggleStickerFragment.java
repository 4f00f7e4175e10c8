package app.styleids;

import androidx.fragment.app.Fragment;

public class GoggleStickerFragment extends Fragment {
}
