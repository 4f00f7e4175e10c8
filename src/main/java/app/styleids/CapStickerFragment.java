package app.styleids;

import androidx.fragment.app.Fragment;

public class CapStickerFragment extends Fragment {
}
