package app.styleids;

/**
 * The Goggle tab of the sticker screen: the stickers in assets/stickers/goggle.
 */
public class GoggleStickerFragment extends StickerGridFragment {

    public GoggleStickerFragment() {
        super("stickers/goggle");
    }
}
