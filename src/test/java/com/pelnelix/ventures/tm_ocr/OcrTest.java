/*
 * Tests text recognition. A picture with two lines of text is drawn and saved to the public
 * Pictures folder, the OCR page is opened in CommonActivity with a given auth key, and the picture
 * is picked from the gallery list. Records are counted straight from the page's DAO, so the tests
 * can compare counts before and after recognition.
 */
package com.pelnelix.ventures.tm_ocr;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.ui.CommonActivity;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;
import com.pelnelix.ventures.tm_ocr.view.TMOCRDetailActivity;
import com.pelnelix.ventures.tm_ocr.view.TMOCRFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Text recognition and its history: recognise a picked picture, list, open and delete records. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private StubServer server;
    private Device device;

    @Before
    public void setUp() throws Exception {
        server = StubServer.reset();
        device = new Device();
        TMSharedPUtil.saveTMThemeColor(device.app, "#D8322B");
        TMSharedPUtil.saveTMNightThemeColor(device.app, "#222222");
    }

    /** Opens the OCR service page with its key and picks a picture from the gallery. */
    private void recognize(String authKey) throws Exception {
        // The gallery lists this public folder; mkdirs makes sure it exists before the picture is
        // written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 900 by 260 white picture with 48-point black text on baselines 100 and 180, so the two
        // lines stay apart and come back as two lines joined by a newline.
        BufferedImage page = new BufferedImage(900, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 260);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 48));
        g.drawString("Library opens at nine", 40, 100);
        g.drawString("Bring your card", 40, 180);
        ImageIO.write(page, "png", new File(pictures, "page.png"));
        // android_src names the fragment that CommonActivity hosts, and auth_key is the key the
        // upload must carry.
        device.open(new Intent(device.app, CommonActivity.class)
                .putExtra("android_src", TMOCRFragment.class.getName()).putExtra("auth_key", authKey));
        device.tap("pick_btn");
        View item = device.find("page.png");
        ListView list = (ListView) item.getParent();
        // Clicks the row through the list with its own position, which is how the gallery list
        // receives a pick.
        list.performItemClick(item, list.getPositionForView(item), 0);
        device.tap("完成");
    }

    /**
     * Counts every stored recognition record, whatever test created it.
     */
    private static int records() {
        return TMOCRFragment.getDaoInstant().loadAll(TMMemoryEntity.class).size();
    }

    @Test
    public void aRecognisedPictureIsKeptListedOpenedAndDeleted() throws Exception {
        recognize("ocr-demo-key");
        assertTrue(device.texts().toString(), device.texts().contains("Library opens at nine\nBring your card"));
        // The key given to the page is sent as "ak" with the first upload.
        assertEquals("ocr-demo-key", server.data.array("discover/ocr_uploads").get(0).getAsJsonObject().get("ak").getAsString());

        device.tap("识别记录");
        device.tap("Library opens at nine");
        assertTrue(device.top() instanceof TMOCRDetailActivity);
        device.back();
        // A long press of 800 on the record opens the delete confirmation that 确定 accepts.
        assertTrue(device.hold("Library opens at nine", 800));
        device.tap("确定");
        assertFalse(device.texts().toString().contains("Library opens at nine"));
        assertEquals(0, records());
    }

    @Test
    public void withoutTheServiceKeyNothingIsRecognisedOrKept() throws Exception {
        // Taken first so the check compares against the existing rows rather than zero; a failed
        // recognition must add none.
        int before = records();
        recognize(null);
        assertTrue(device.texts().contains("识别失败：缺少授权key"));
        assertEquals(before, records());
    }
}
