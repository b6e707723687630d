// Stand-in for ZBar's ImageScanner (native barcode decoder): decodes the grey plane of an Image
// with zxing (com.google.zxing:core) instead of the native library.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private List<Symbol> results = new ArrayList<Symbol>();

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** Accepted for the caller's sake; zxing has no such settings. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of barcodes found (0 or 1); getResults holds them. */
    public int scanImage(Image image) {
        results = new ArrayList<Symbol>();
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            return 0;
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(Collections.unmodifiableList(results));
    }
}
