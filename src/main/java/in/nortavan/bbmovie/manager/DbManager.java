/*
 * Local storage layer that upserts, reads and clears cached Song, Video, CallerTune, Gallery,
 * CallerTuneMeta, MovieInfo, Star and Featured records. A single static instance holds one
 * EntityDaoImpl per entity class, all built on the first getInstance call. Each add method first
 * tries modify with a key criteria and calls add only when modify returns 0, so repeated syncs
 * update rows instead of duplicating them. Videos and galleries are written once per group they
 * belong to, and the ByGroupId readers query those rows back. Every DAO call catches Exception,
 * prints its stack trace, and falls back to null or 0.
 */
package in.nortavan.bbmovie.manager;

import android.content.Context;

import in.nortavan.bbmovie.dto.CallerTune;
import in.nortavan.bbmovie.dto.CallerTuneMeta;
import in.nortavan.bbmovie.dto.Featured;
import in.nortavan.bbmovie.dto.Gallery;
import in.nortavan.bbmovie.dto.GalleryGroupMeta;
import in.nortavan.bbmovie.dto.MovieInfo;
import in.nortavan.bbmovie.dto.Song;
import in.nortavan.bbmovie.dto.Star;
import in.nortavan.bbmovie.dto.Video;
import in.nortavan.bbmovie.dto.VideoGroupMeta;
import in.nortavan.commons.db.EntityDaoImpl;
import in.nortavan.commons.db.criteria.Criteria;
import in.nortavan.commons.db.criteria.CriteriaFactory;
import in.nortavan.commons.db.criteria.Criterion;
import in.nortavan.commons.db.criteria.Order;
import in.nortavan.commons.db.criteria.Restrictions;

import java.util.List;

/**
 * Every field is static, so all callers share the same DAOs, and the private constructor leaves
 * getInstance as the only way to obtain the object.
 */
public class DbManager {

    private static DbManager dbManager;
    /**
     * Replaced on every getInstance call, while the DAOs below keep whichever context was passed
     * on the first call.
     */
    static Context context;
    /**
     * One DAO per entity class; all eight are created together inside getInstance and stay null
     * until then.
     */
    private static EntityDaoImpl songsDaoImpl;
    private static EntityDaoImpl videosDaoImpl;
    private static EntityDaoImpl callerTonesDaoImpl;
    private static EntityDaoImpl galleryDaoImpl;
    private static EntityDaoImpl callerTuneMetasDaoImpl;
    private static EntityDaoImpl movieInfosDaoImpl;
    private static EntityDaoImpl starsDaoImpl;
    private static EntityDaoImpl featuredsDaoImpl;

    /**
     * Creates the instance and its DAOs only while dbManager is still null; later calls reuse them
     * and only overwrite the static context.
     */
    public static DbManager getInstance(Context contxt) {
        context = contxt;
        if (dbManager == null) {
            dbManager = new DbManager();
            songsDaoImpl = new EntityDaoImpl(context, Song.class);
            videosDaoImpl = new EntityDaoImpl(context, Video.class);
            callerTonesDaoImpl = new EntityDaoImpl(context, CallerTune.class);
            galleryDaoImpl = new EntityDaoImpl(context, Gallery.class);
            callerTuneMetasDaoImpl = new EntityDaoImpl(context, CallerTuneMeta.class);
            movieInfosDaoImpl = new EntityDaoImpl(context, MovieInfo.class);
            starsDaoImpl = new EntityDaoImpl(context, Star.class);
            featuredsDaoImpl = new EntityDaoImpl(context, Featured.class);
        }
        return dbManager;
    }

    private DbManager() {
    }

    /**
     * Upserts each item in turn. A null list throws NullPointerException because the loop sits
     * outside any try, while a failure on one item is swallowed inside addFeatured and the loop
     * moves on; the other list add methods behave the same way.
     */
    public void addFeatureds(List<Featured> featureds) {
        for (Featured featured : featureds) {
            addFeatured(featured);
        }
    }

    /**
     * Returns the add result when a new row is inserted, and 0 both when modify matched an
     * existing row and when an exception was caught, so 0 alone does not tell an update from a
     * failure.
     */
    public long addFeatured(Featured featured) {
        try {
            Criterion criterion1, criterion2;
            criterion1 = Restrictions.eq("videoId", featured.getVideoId());
            criterion2 = Restrictions.eq("imageId", featured.getImageId());
            Criteria criteria = CriteriaFactory.create(Featured.class);
            // Matching on videoId OR imageId means a stored row that shares either value is
            // overwritten: with a stored row of videoId 5 and imageId 9, a new featured item with
            // videoId 5 and imageId 12 updates that row rather than adding a second one.
            criteria.add(Restrictions.or(criterion1, criterion2));
            // The insert runs only when modify returns 0 for this criteria.
            if (featuredsDaoImpl.modify(featured, criteria) == 0)
                return featuredsDaoImpl.add(featured);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when selectAll throws, so callers must null-check; every
     * other getter here does the same.
     */
    public List<Featured> getFeatureds() {
        List<Featured> featureds = null;
        try {
            featureds = featuredsDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return featureds;
    }

    /**
     * Clears the whole featured table and returns 0 when the call throws, as the other delete
     * methods do.
     */
    public int deleteFeatureds() {
        int count = 0;
        try {
            count = featuredsDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void addStars(List<Star> stars) {
        for (Star star : stars) {
            addStar(star);
        }
    }

    /**
     * Star rows are keyed on id alone, so a star whose id is already stored replaces that row.
     */
    public long addStar(Star star) {
        try {
            Criteria criteria = CriteriaFactory.create(Star.class);
            criteria.add(Restrictions.eq("id", star.getId()));
            if (starsDaoImpl.modify(star, criteria) == 0)
                return starsDaoImpl.add(star);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Star> getStars() {
        List<Star> stars = null;
        try {
            stars = starsDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stars;
    }

    public int deleteStars() {
        int count = 0;
        try {
            count = starsDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void addMovieInfos(List<MovieInfo> movieInfos) {
        for (MovieInfo movieInfo : movieInfos) {
            addMovieInfo(movieInfo);
        }
    }

    /**
     * Keyed on id alone, like addStar.
     */
    public long addMovieInfo(MovieInfo movieInfo) {
        try {
            Criteria criteria = CriteriaFactory.create(MovieInfo.class);
            criteria.add(Restrictions.eq("id", movieInfo.getId()));
            if (movieInfosDaoImpl.modify(movieInfo, criteria) == 0)
                return movieInfosDaoImpl.add(movieInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<MovieInfo> getMovieInfos() {
        List<MovieInfo> movieInfos = null;
        try {
            movieInfos = movieInfosDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return movieInfos;
    }

    public int deleteMovieInfos() {
        int count = 0;
        try {
            count = movieInfosDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void addCallerTuneMetas(List<CallerTuneMeta> callerTuneMetas) {
        for (CallerTuneMeta callerTuneMeta : callerTuneMetas) {
            addCallerTuneMeta(callerTuneMeta);
        }
    }

    public long addCallerTuneMeta(CallerTuneMeta callerTuneMeta) {
        try {
            // Keyed on id alone, like addStar.
            Criteria criteria = CriteriaFactory.create(CallerTuneMeta.class);
            criteria.add(Restrictions.eq("id", callerTuneMeta.getId()));
            if (callerTuneMetasDaoImpl.modify(callerTuneMeta, criteria) == 0)
                return callerTuneMetasDaoImpl.add(callerTuneMeta);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<CallerTuneMeta> getCallerTuneMetas() {
        List<CallerTuneMeta> callerTuneMetas = null;
        try {
            callerTuneMetas = callerTuneMetasDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callerTuneMetas;
    }

    public int deleteCallerTuneMetas() {
        int count = 0;
        try {
            count = callerTuneMetasDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Writes one row per group a gallery belongs to; with a null or empty group list it writes a
     * single row using whatever groupId the gallery already carries.
     */
    public void addGallerys(List<Gallery> galleries) {
        for (Gallery gallery : galleries) {
            if (gallery.getGalleryGroups() != null && !gallery.getGalleryGroups().isEmpty()) {
                for (GalleryGroupMeta galleryGroupMeta : gallery.getGalleryGroups()) {
                    // Mutates the caller's object: for groups 3 and 7 it stores rows (id, 3) and
                    // (id, 7) and leaves the gallery's groupId at 7 afterwards. The groupId is set
                    // before each addGallery call because the same object is saved every time.
                    gallery.setGroupId(galleryGroupMeta.getGroupId());
                    addGallery(gallery);
                }
            } else {
                addGallery(gallery);
            }
        }
    }

    /**
     * Same upsert, keyed on id and groupId, so a gallery in several groups keeps one row per group.
     */
    public long addGallery(Gallery gallery) {
        try {
            Criteria criteria = CriteriaFactory.create(Gallery.class);
            criteria.add(Restrictions.eq("id", gallery.getId()));
            criteria.add(Restrictions.eq("groupId", gallery.getGroupId()));
            if (galleryDaoImpl.modify(gallery, criteria) == 0)
                return galleryDaoImpl.add(gallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Gallery> getGallerys() {
        List<Gallery> galleries = null;
        try {
            galleries = galleryDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return galleries;
    }

    /**
     * Reads back the per-group rows written by addGallerys, so a gallery in several groups appears
     * in each group's result.
     */
    public List<Gallery> getGallerysByGroupId(int groupId) {
        List<Gallery> galleries = null;
        try {
            Criteria criteria = CriteriaFactory.create(Gallery.class);
            criteria.add(Restrictions.eq("groupId", groupId));
            galleries = galleryDaoImpl.select(criteria);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return galleries;
    }

    public int deleteGallerys() {
        int count = 0;
        try {
            count = galleryDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void addCallerTones(List<CallerTune> callerTunes) {
        for (CallerTune callerTune : callerTunes) {
            addCallerTone(callerTune);
        }
    }

    /**
     * Caller tunes are keyed on callerTuneId rather than id.
     */
    public long addCallerTone(CallerTune callerTune) {
        try {
            Criteria criteria = CriteriaFactory.create(CallerTune.class);
            criteria.add(Restrictions.eq("callerTuneId", callerTune.getCallerTuneId()));
            if (callerTonesDaoImpl.modify(callerTune, criteria) == 0)
                return callerTonesDaoImpl.add(callerTune);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<CallerTune> getCallerTones() {
        List<CallerTune> callerTunes = null;
        try {
            callerTunes = callerTonesDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callerTunes;
    }

    public int deleteCallerTones() {
        int count = 0;
        try {
            count = callerTonesDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Applies the same per-group expansion as addGallerys, using the video's groups.
     */
    public void addVideos(List<Video> videos) {
        for (Video video : videos) {
            if (video.getVideoGroups() != null && !video.getVideoGroups().isEmpty()) {
                for (VideoGroupMeta videoGroupMeta : video.getVideoGroups()) {
                    // Leaves the caller's video carrying the last group's id once the loop ends.
                    video.setGroupId(videoGroupMeta.getGroupId());
                    addVideo(video);
                }
            } else {
                addVideo(video);
            }
        }
    }

    /**
     * Same upsert, keyed on videoId and groupId, so a video in several groups keeps one row per
     * group.
     */
    public long addVideo(Video video) {
        try {
            Criteria criteria = CriteriaFactory.create(Video.class);
            criteria.add(Restrictions.eq("videoId", video.getVideoId()));
            criteria.add(Restrictions.eq("groupId", video.getGroupId()));
            if (videosDaoImpl.modify(video, criteria) == 0)
                return videosDaoImpl.add(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Video> getVideos() {
        List<Video> videos = null;
        try {
            videos = videosDaoImpl.selectAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Filters on groupId only and adds no ordering, unlike getSongs.
     */
    public List<Video> getVideosByGroupId(int groupId) {
        List<Video> videos = null;
        try {
            Criteria criteria = CriteriaFactory.create(Video.class);
            criteria.add(Restrictions.eq("groupId", groupId));
            videos = videosDaoImpl.select(criteria);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    public int deleteVideos() {
        int count = 0;
        try {
            count = videosDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void addSongs(List<Song> songs) {
        for (Song song : songs) {
            addSong(song);
        }
    }

    /**
     * Keyed on songId alone.
     */
    public long addSong(Song song) {
        try {
            Criteria criteria = CriteriaFactory.create(Song.class);
            criteria.add(Restrictions.eq("songId", song.getSongId()));
            if (songsDaoImpl.modify(song, criteria) == 0)
                return songsDaoImpl.add(song);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The only reader here that adds an ordering: songs come back by ascending songIndex, so
     * stored indexes 3, 1, 2 are returned as 1, 2, 3.
     */
    public List<Song> getSongs() {
        List<Song> songs = null;
        try {
            Order order = Order.asc("songIndex");
            Criteria criteria = CriteriaFactory.create(Song.class);
            criteria.addOrderBy(order);
            songs = songsDaoImpl.select(criteria);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songs;
    }

    public int deleteSongs() {
        int count = 0;
        try {
            count = songsDaoImpl.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }   
}
