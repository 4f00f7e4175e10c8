package app.styleids;

/**
 * The Other tab of the sticker screen: the stickers in assets/stickers/other.
 */
public class OtherStickerFragment extends StickerGridFragment {

    public OtherStickerFragment() {
        super("stickers/other");
    }
}
