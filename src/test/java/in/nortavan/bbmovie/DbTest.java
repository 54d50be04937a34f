/*
 * Robolectric tests of DbManager's upserts, group queries and song order on the app's SQLite
 * store. Each block first empties the table it uses, so rows left by other tests cannot change its
 * counts. setUp drains background work before it takes the shared DbManager instance. The featured
 * and gallery helpers build DTOs that carry just the keys and group lists the asserts depend on.
 */
package in.nortavan.bbmovie;

import static org.junit.Assert.assertEquals;

import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.dto.GalleryGroupMeta;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.dto.Star;
import in.nortavan.bbmovie.dto.Video;
import in.nortavan.bbmovie.dto.VideoGroupMeta;
import in.nortavan.bbmovie.manager.DbManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbManager's rules over the SQLite store: upserts, the group filters, the songs' order, delete all. */
@RunWith(RobolectricTestRunner.class)
public class DbTest {

    private DbManager db;

    @Before
    public void setUp() throws Exception {
        // Finishing background work first means no earlier task is still writing while the asserts
        // count rows.
        TestSupport.finishBackgroundWork();
        db = DbManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void upsertsUpdateTheMatchingRowElseInsert() {
        db.deleteStars();
        Star star = new Star();
        star.setId(1L);
        star.setName("Old name");
        db.addStar(star);
        star.setName("New name");
        // The same star id is sent again, so addStar updates the row and, as the assert message
        // states, returns 0.
        assertEquals("an update returns 0", 0, db.addStar(star));
        star.setId(2L);
        db.addStar(star);
        assertEquals(2, db.getStars().size());
        // Both rows read "New name": id 1 through the update, and id 2 because the same renamed
        // object was reused.
        assertEquals("New name", db.getStars().get(0).getName());

        db.deleteFeatureds();
        db.addFeatured(featured(401L, null, "Poster"));
        db.addFeatured(featured(402L, null, "Still"));
        // This row has only a video id, so it is matched on that and stays a separate row from the
        // image-keyed ones.
        db.addFeatured(featured(null, "abc", "Trailer"));
        // Image id 401 is already stored, so this row replaces "Poster" in its place, which gives
        // the order New poster, Still, Trailer.
        db.addFeatured(featured(401L, null, "New poster"));
        List<String> titles = new ArrayList<>();
        for (Featured featured : db.getFeatureds()) {
            titles.add(featured.getTitle());
        }
        assertEquals(Arrays.asList("New poster", "Still", "Trailer"), titles);
        // deleteFeatureds returns the number of rows it removed: three here, because the fourth
        // add was an update.
        assertEquals(3, db.deleteFeatureds());
        assertEquals(0, db.getFeatureds().size());
    }

    @Test
    public void galleriesAreFilteredByGroupAndSongsComeInIndexOrder() {
        db.deleteGallerys();
        // Gallery 4 belongs to groups 1 and 2, so group 1 returns ids 1, 3 and 4, and group 2
        // returns ids 2 and 4.
        db.addGallerys(Arrays.asList(gallery(1L, 1), gallery(2L, 2), gallery(3L, 1), gallery(4L, 1, 2)));
        List<Long> group1 = new ArrayList<>();
        for (Gallery gallery : db.getGallerysByGroupId(1)) {
            group1.add(gallery.getId());
        }
        assertEquals(Arrays.asList(1L, 3L, 4L), group1);
        assertEquals(2, db.getGallerysByGroupId(2).size());

        db.deleteVideos();
        VideoGroupMeta songs = new VideoGroupMeta();
        songs.setGroupId(1);
        VideoGroupMeta trailers = new VideoGroupMeta();
        trailers.setGroupId(2);
        Video video = new Video();
        video.setVideoId(7L);
        // One video linked to two groups is returned by the query for each of them.
        video.setVideoGroups(Arrays.asList(songs, trailers));
        db.addVideos(Arrays.asList(video));
        assertEquals(Long.valueOf(7), db.getVideosByGroupId(1).get(0).getVideoId());
        assertEquals(1, db.getVideosByGroupId(2).size());

        db.deleteSongs();
        // Songs are inserted with indexes 2, 0, 1 (ids 12, 10, 11). getSongs returns them as 10,
        // 11, 12, so it sorts by song index and not by insert order.
        for (int index : new int[] {2, 0, 1}) {
            Song song = new Song();
            song.setSongId(10L + index);
            song.setSongIndex(index);
            db.addSong(song);
        }
        List<Long> ids = new ArrayList<>();
        for (Song song : db.getSongs()) {
            ids.add(song.getSongId());
        }
        assertEquals(Arrays.asList(10L, 11L, 12L), ids);
    }

    private static Featured featured(Long imageId, String videoId, String title) {
        Featured featured = new Featured();
        featured.setImageId(imageId);
        featured.setVideoId(videoId);
        featured.setTitle(title);
        return featured;
    }

    /**
     * Adds one GalleryGroupMeta for each group id given; with no ids the gallery belongs to no
     * group.
     */
    private static Gallery gallery(Long id, int... groupIds) {
        List<GalleryGroupMeta> groups = new ArrayList<>();
        for (int groupId : groupIds) {
            GalleryGroupMeta group = new GalleryGroupMeta();
            group.setGroupId(groupId);
            groups.add(group);
        }
        Gallery gallery = new Gallery();
        gallery.setId(id);
        gallery.setGalleryGroups(groups);
        return gallery;
    }
}
