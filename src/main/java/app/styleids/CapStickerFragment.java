package app.styleids;

/**
 * The Cap tab of the sticker screen: the stickers in assets/stickers/cap.
 */
public class CapStickerFragment extends StickerGridFragment {

    public CapStickerFragment() {
        super("stickers/cap");
    }
}
