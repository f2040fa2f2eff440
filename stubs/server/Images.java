package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The pictures the data names: /img/<name>_<w>x<h>_<rrggbb>.png is drawn as a plain PNG of that
 * size and colour.
 */
class Images {

    private static final Pattern NAME = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})_([0-9a-fA-F]{6})\\.png");

    static Object png(Request r) throws Exception {
        Matcher m = NAME.matcher(r.path);
        if (!m.matches()) {
            return ContentServer.error("NOT_FOUND", "no such picture: " + r.path);
        }
        BufferedImage img = new BufferedImage(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(Integer.parseInt(m.group(3), 16)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
