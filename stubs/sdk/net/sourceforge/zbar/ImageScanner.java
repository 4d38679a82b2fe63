/*
 * Stands in for ZBar's net.sourceforge.zbar.ImageScanner (the served ZBar AAR needs Android-only
 * native code): hands the cropped luminance of a Y800 Image to ZXing (com.google.zxing:core), which
 * finds and decodes the code. See README, "stubs/".
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageScanner {

    private final MultiFormatReader reader = new MultiFormatReader();
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    /**
     * ZBar's densities say how many rows and columns its line scanner skips; ZXing locates a code
     * in the whole crop instead, so the setting has nothing to tune here.
     */
    public void setConfig(int symbol, int config, int value) {
    }

    /** Returns how many codes were found (0 or 1); getResults() holds them. */
    public int scanImage(Image image) {
        List<Symbol> found = new ArrayList<Symbol>();
        if (image.cropWidth > 0 && image.cropHeight > 0) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                    image.cropX, image.cropY, image.cropWidth, image.cropHeight, false);
            try {
                // Only ZXing's first decoded code is kept, while ZBar returns every symbol it
                // finds in the image.
                found.add(new Symbol(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
            } catch (ReaderException e) {
                // no code in the crop
            } finally {
                reader.reset();
            }
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
