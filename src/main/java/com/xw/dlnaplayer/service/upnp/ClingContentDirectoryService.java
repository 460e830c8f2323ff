/*
 * Answers UPnP ContentDirectory browse requests from a fixed three-level tree: the root "0", three
 * media-category containers, and the media items that `MediaContentDao` returns for each category.
 * `browse` asks `ContainerFactory` to build a container for the requested object ID. It copies
 * that container's child containers and items into a `DIDLContent` and serializes it to DIDL-Lite
 * XML with `DIDLParser`. Each call builds the tree fresh, so the DAO is queried again on every
 * browse of a category.
 */
package com.xw.dlnaplayer.service.upnp;

import com.xw.dlnaplayer.VApplication;
import com.xw.dlnaplayer.database.MediaContentDao;
import com.xw.dlnaplayer.entity.VItem;

import java.util.List;

import org.fourthline.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.fourthline.cling.support.contentdirectory.ContentDirectoryErrorCode;
import org.fourthline.cling.support.contentdirectory.ContentDirectoryException;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.BrowseResult;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.SortCriterion;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

public class ClingContentDirectoryService extends AbstractContentDirectoryService {
    /**
     * Only `objectID` shapes the result. `browseFlag`, `filter`, `firstResult`, `maxResults` and
     * `orderBy` are not read, so every child is returned in one response in the order the factory
     * added it.
     */
    @Override
    public BrowseResult browse(String objectID,
                               BrowseFlag browseFlag,
                               String filter,
                               long firstResult,
                               long maxResults,
                               SortCriterion[] orderBy) throws ContentDirectoryException {
        Container container = ContainerFactory.createContainer(objectID);

        DIDLContent didl = new DIDLContent();
        for (Container c : container.getContainers()) {
            didl.addContainer(c);
        }
        for (Item i : container.getItems()) {
            didl.addItem(i);
        }

        // The child count is kept in step with what was added, so it equals the number of DIDL
        // entries. For example, the root gives 3, and an unrecognised ID gives 0 with an empty
        // DIDL document.
        int numReturned = container.getChildCount();
        String result;
        try {
            result = new DIDLParser().generate(didl);
        } catch (Exception ex) {
            throw new ContentDirectoryException(
                    ContentDirectoryErrorCode.CANNOT_PROCESS, ex.toString());
        }
        // Since no paging is applied, the total number of matches is the same as the number
        // returned.
        long totalMatches = numReturned;
        return new BrowseResult(result, numReturned, totalMatches);
    }

    static class ContainerFactory {

        static Container createContainer(String objectId) {
            Container container = new Container();
            // The count starts at zero and goes up by one per child added, so an ID that matches
            // no branch returns an empty container with a count of 0, not an error.
            container.setChildCount(0);

            // Root children are added in the order Audios ("10"), Images ("30"), Videos ("20").
            // These IDs must match the branches below for browsing into a category to work.
            if ("0".equals(objectId)) { // Object ID 0 is the root node in ContentDirectory service
                Container audios = new Container();
                audios.setId("10");
                audios.setParentID("0");
                audios.setClazz(VItem.AUDIO_CLASS);
                audios.setTitle("Audios");
                container.addContainer(audios);
                container.setChildCount(container.getChildCount() + 1);

                Container images = new Container();
                images.setId("30");
                images.setParentID("0");
                images.setClazz(VItem.IMAGE_CLASS);
                images.setTitle("Images");
                container.addContainer(images);
                container.setChildCount(container.getChildCount() + 1);

                Container videos = new Container();
                videos.setId("20");
                videos.setParentID("0");
                videos.setClazz(VItem.VIDEO_CLASS);
                videos.setTitle("Videos");
                container.addContainer(videos);
                container.setChildCount(container.getChildCount() + 1);
            } else if ("10".equals(objectId)) {
                // A DAO is created from the application context on each browse. With, say, 5 audio
                // items the loop adds 5 items and leaves the child count at 5.
                MediaContentDao dao = new MediaContentDao(VApplication.getContext());
                List<Item> audioItems = dao.getAudioItems();
                for (Item audioItem : audioItems) {
                    container.addItem(audioItem);
                    container.setChildCount(container.getChildCount() + 1);
                }
            } else if ("30".equals(objectId)) {
                MediaContentDao dao = new MediaContentDao(VApplication.getContext());
                List<Item> imageItems = dao.getImageItems();
                for (Item imageItem : imageItems) {
                    container.addItem(imageItem);
                    container.setChildCount(container.getChildCount() + 1);
                }
            } else if ("20".equals(objectId)) {
                MediaContentDao dao = new MediaContentDao(VApplication.getContext());
                List<Item> videoItems = dao.getVideoItems();
                for (Item videoItem : videoItems) {
                    container.addItem(videoItem);
                    container.setChildCount(container.getChildCount() + 1);
                }
            }
            return container;
        }
    }
}
