package app.styleids;

/**
 * The Flag tab of the sticker screen: the stickers in assets/stickers/flag.
 */
public class FlagStickerFragment extends StickerGridFragment {

    public FlagStickerFragment() {
        super("stickers/flag");
    }
}
