/*
 * Maps a GET's path info to a media-store row ID and looks up that row's file through
 * MediaContentDao, using the content URI the subclass gives. It then streams the file back, or
 * answers 404 when there is no row or no regular file. Subclasses only choose the URI.
 */
package com.xw.dlnaplayer.service.upnp;

import android.net.Uri;

import com.xw.dlnaplayer.VApplication;
import com.xw.dlnaplayer.database.MediaContentDao;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the file of one media-store entry: GET /kind/ID sends the bytes of entry ID.
 */
abstract class ContentResourceServlet extends HttpServlet {

    abstract Uri contentUri();

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // All slashes are stripped, so "/42" and "/42/" both become "42".
        String id = req.getPathInfo() == null ? "" : req.getPathInfo().replace("/", "");
        String path = new MediaContentDao(VApplication.getContext()).getPath(contentUri(), id);
        if (path == null || !new File(path).isFile()) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        resp.setContentLength((int) new File(path).length());
        Files.copy(new File(path).toPath(), resp.getOutputStream());
    }
}
