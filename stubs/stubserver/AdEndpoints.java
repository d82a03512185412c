// Part of the stand-in server (see StubServer): the ad endpoints. The online "AD" switch answers
// from adSwitch (-Dstubserver.ad sets it at the start, YES by default); the banner list (the
// manifest's isdk.get.banner_url) gives one page per colour of BANNER_COLORS, each image a plain
// PNG of that colour served here.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class AdEndpoints {

    /** The value of the "AD" key: "YES" turns ads on, anything else off. */
    public static String adSwitch;

    /** The banners' image colours, in the order the list gives them. */
    public static final int[] BANNER_COLORS = {0xFF2E6FD8, 0xFF2EA043};

    static void register(StubServer server) {
        adSwitch = System.getProperty("stubserver.ad", "YES");
        server.route("/billing/cyou/sys/maintainmap/getValuesByKeys.json", call -> {
            JSONArray values = new JSONArray();
            // Only the AD key gets a value; any other key asked for is left out of the answer.
            for (String key : call.param("keys").split(",")) {
                if (key.equals("AD")) {
                    values.put(new JSONObject().put("key", "AD").put("value", adSwitch));
                }
            }
            return values;
        });
        server.route("/banner/getBanners.json", call -> {
            // The first page opens a link and may be hidden for the day; the second is forced and
            // hands its JSON to the game.
            JSONArray data = new JSONArray();
            data.put(new JSONObject().put("id", 1).put("type", 2).put("isForced", false)
                    .put("image", server.base() + "/banner/images/1.png")
                    .put("urlAnd", server.base() + "/banner/pages/1").put("gameJson", ""));
            data.put(new JSONObject().put("id", 2).put("type", 3).put("isForced", true)
                    .put("image", server.base() + "/banner/images/2.png")
                    .put("urlAnd", "").put("gameJson", "{\"event\":\"login\"}"));
            return new JSONObject().put("data", data);
        });
        server.route("/banner/images/", call -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1);
            int index = Integer.parseInt(name.replace(".png", "")) - 1;
            if (index < 0 || index >= BANNER_COLORS.length) {
                throw new StubServer.Reply(404, "no such image");
            }
            // Each banner is drawn here as a plain 320 by 180 image of one colour, so only 1.png
            // and 2.png exist.
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, BANNER_COLORS[index]);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }
}
