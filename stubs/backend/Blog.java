// Stands in for the app's server: journals (blogs, their articles and article comments, sharing)
// and photo albums (albums, photos, likes, votes, photo comments, sharing) answered from the
// blogs, blogShares, articles, albums, albumShares, photos, likes and comments tables.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static backend.Server.*;
import static backend.Documents.*;

class Blog {
    static void register() {
        albums();
        APP.put("fetchBlog", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> b : table("blogs")) {
                String access = access("blogShares", "blogId", b, p.get("userId"));
                if (access != null)
                    out.add(obj("blogId", b.get("id"), "blogName", b.get("name"), "blogImgUrl", base + "/" + b.get("cover"),
                            "blogType", b.get("ownerId").equals(p.get("userId")) ? "myblog" : "sharedblog", "sharedType", access));
            }
            return arr(out);
        });
        APP.put("insertNewBlog", (p, base) -> "success@@@###@@@" + insert("blogs", "companyId", p.get("companyId"), "ownerId", p.get("userId"),
                "name", "Untitled", "cover", "blogs/blog.png", "createdAt", now()).get("id"));
        APP.put("deleteBlog", (p, base) -> {
            Map<String, String> b = find("blogs", "id", p.get("blogId"));
            if (b == null) return "";
            table("blogs").remove(b);
            table("blogShares").removeAll(rows("blogShares", "blogId", b.get("id")));
            table("articles").removeAll(rows("articles", "blogId", b.get("id")));
            return "success";
        });
        APP.put("getBlogSharedPopupData", (p, base) -> {
            Map<String, String> b = find("blogs", "id", p.get("blogId"));
            return "[" + obj("sharedUserName", name(b.get("ownerId")), "imageUrl", img(base, b.get("ownerId"))) + "]";
        });
        APP.put("fetchSharedBlogUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> s : rows("blogShares", "blogId", p.get("blgId")))
                out.add(obj("sharedWith", s.get("userId"), "userId", s.get("userId"), "sharedUserName", name(s.get("userId")),
                        "sharedUserEmail", find("users", "id", s.get("userId")).get("email"), "sharedUserimageUrl", img(base, s.get("userId")),
                        "sharedType", s.get("access")));
            return arr(out);
        });
        APP.put("updateBlogData", (p, base) -> {
            Map<String, String> b = find("blogs", "id", p.get("blogId"));
            if (b == null) return "";
            b.put("name", p.get("bname"));
            shares("blogShares", "blogId", b, p.get("selBlogMailId"), p.get("selBlogshareId"), p.get("delBlogUserId"));
            return "success";
        });

        // articles and their comments
        APP.put("fetchArticles", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> a : rows("articles", "blogId", p.get("bId")))
                out.add(obj("articleId", a.get("id"), "articleTitle", a.get("title"), "articleDesc", a.get("text"),
                        "createdBy", name(a.get("userId")), "createdDate", day(a.get("createdAt")),
                        "commentCount", String.valueOf(kind("blog", a.get("id")).size())));
            return arr(out);
        });
        APP.put("insertblogArticleData", (p, base) -> {
            insert("articles", "blogId", p.get("bId"), "title", p.get("bTitle"), "text", p.get("bDescData"), "userId", p.get("userId"), "createdAt", now());
            return "success";
        });
        APP.put("deleteArticlePage", (p, base) -> {
            Map<String, String> a = find("articles", "id", p.get("pagId"));
            if (a == null) return "";
            table("articles").remove(a);
            return "success";
        });
        APP.put("insertBlogMainComment", (p, base) -> {
            comment("blog", p.get("pgId"), p.get("userId"), p.get("comment"), "0");
            return "success";
        });
        APP.put("fetchBlogComments", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : kind("blog", p.get("pgId")))
                if ("0".equals(c.get("parentId"))) {
                    out.add(blogComment(c, base));
                    for (Map<String, String> r : rows("comments", "parentId", c.get("id"))) out.add(blogComment(r, base));
                }
            return arr(out);
        });
        Predicate<Map<String, String>> blog = p -> "blog".equals(p.get("menuType")) || "blog".equals(p.get("dMenuType"));
        shared("sendComments", blog, (p, base) -> {
            comment("blog", p.get("menuTypeId"), p.get("userId"), p.get("comments"), "0");
            return "success";
        });
        shared("subCommentReply", blog, (p, base) -> {
            String parent = p.get("superParentId") == null || p.get("superParentId").isEmpty() || p.get("superParentId").equals("0")
                    ? p.get("feedId") : p.get("superParentId");
            comment("blog", p.get("menuTypeId"), p.get("userId"), p.get("comment"), parent);
            return "success";
        });
        APP.put("updateBlogComment", (p, base) -> edit(p.get("commentId"), p.get("comment")));
        shared("deleteActivityFeed", blog.or(p -> "galleryComment".equals(p.get("dMenuType"))), (p, base) -> {
            Map<String, String> c = find("comments", "id", p.get("feedId"));
            if (c == null) return "";
            table("comments").removeAll(rows("comments", "parentId", c.get("id")));
            table("comments").remove(c);
            return "success";
        });
    }

    static void albums() {
        // newest first
        APP.put("fetchAlbums", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> a : table("albums")) {
                String access = access("albumShares", "albumId", a, p.get("userId"));
                if (access == null) continue;
                List<Map<String, String>> photos = rows("photos", "albumId", a.get("id"));
                int comments = 0;
                for (Map<String, String> ph : photos) comments += kind("galleryComment", ph.get("id")).size();
                out.add(0, obj("albumId", a.get("id"), "albumName", a.get("name"), "imgUrl", photos.isEmpty() ? "" : base + "/" + photos.get(0).get("file"),
                        "albumType", a.get("ownerId").equals(p.get("userId")) ? "myalbum" : "sharedalbum", "sharedType", access,
                        "photoCount", String.valueOf(photos.size()), "commentCount", String.valueOf(comments),
                        "likeCount", String.valueOf(rows("likes", "targetId", "a" + a.get("id")).size())));
            }
            return arr(out);
        });
        APP.put("InsertAlbum", (p, base) -> {
            for (Map<String, String> a : rows("albums", "ownerId", p.get("userId")))
                if (a.get("name").equalsIgnoreCase(p.get("albumName"))) return "exists";
            return "success@@" + insert("albums", "companyId", p.get("companyId"), "ownerId", p.get("userId"), "name", p.get("albumName"),
                    "createdAt", now()).get("id");
        });
        APP.put("insertAlbumContent", (p, base) -> {
            Map<String, String> a = find("albums", "id", p.get("albumId"));
            if (a == null) return "";
            a.put("name", p.get("albumName"));
            return "success";
        });
        APP.put("deleteAlbum", (p, base) -> {
            Map<String, String> a = find("albums", "id", p.get("albId"));
            if (a == null) return "";
            table("albums").remove(a);
            table("photos").removeAll(rows("photos", "albumId", a.get("id")));
            table("albumShares").removeAll(rows("albumShares", "albumId", a.get("id")));
            return "success";
        });
        // likes of an album are kept with target "a<id>", of a photo with "p<id>"
        APP.put("insertalbumLike", (p, base) -> like("a" + p.get("albumId"), p.get("userId")));
        APP.put("insertphotoVote", (p, base) -> like("p" + p.get("photoId"), p.get("userId")));
        APP.put("fetchAlbumLikedNames", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> l : rows("likes", "targetId", "a" + p.get("albId")))
                out.add(obj("userName", name(l.get("userId")), "imageUrl", img(base, l.get("userId"))));
            return arr(out);
        });
        APP.put("getAlbSharedPopupData", (p, base) -> {
            Map<String, String> a = find("albums", "id", p.get("albumId"));
            return "[" + obj("sharedUserName", name(a.get("ownerId")), "imageUrl", img(base, a.get("ownerId"))) + "]";
        });
        APP.put("fetchSharedAlbumUsers", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> s : rows("albumShares", "albumId", p.get("albId")))
                out.add(obj("sharedWithId", s.get("userId"), "sharedUserName", name(s.get("userId")),
                        "sharedUserEmail", find("users", "id", s.get("userId")).get("email"), "imageUrl", img(base, s.get("userId")),
                        "sharedType", s.get("access")));
            return arr(out);
        });
        // the ids come in selAlbumId and their access in selAlbumShareIds
        APP.put("updateAlbumData", (p, base) -> {
            Map<String, String> a = find("albums", "id", p.get("albId"));
            if (a == null) return "";
            if (p.get("albName") != null) a.put("name", p.get("albName"));
            shares("albumShares", "albumId", a, p.get("selAlbumId"), p.get("selAlbumShareIds"), p.get("delAlbumId"));
            return "success";
        });

        // photos: uploads, descriptions, titles and their comments
        APP.put("fetchslideShowPhotos", (p, base) -> {
            List<String> out = new ArrayList<>();
            Map<String, String> a = find("albums", "id", p.get("albumId"));
            for (Map<String, String> ph : rows("photos", "albumId", p.get("albumId")))
                out.add(obj("photoId", ph.get("id"), "photoName", ph.get("name"), "albumName", a.get("name"), "albumId", a.get("id"),
                        "imageUrl", base + "/" + ph.get("file"), "albumDesc", ph.get("desc"), "coverpath", ph.get("file"),
                        "uploadedBy", name(ph.get("userId")), "userImage", img(base, ph.get("userId")), "createdDate", day(ph.get("createdAt")),
                        "likeCount", String.valueOf(rows("likes", "targetId", "p" + ph.get("id")).size()),
                        "commentCount", String.valueOf(kind("galleryComment", ph.get("id")).size()),
                        "photoType", ph.get("file").contains(".") ? ph.get("file").substring(ph.get("file").lastIndexOf('.') + 1) : ""));
            return arr(out);
        });
        APP.put("photoUpload", (p, base) -> {
            for (String v : p.values())
                if (v.startsWith("uploads/")) {
                    insert("photos", "albumId", p.get("albumId"), "userId", p.get("userId"), "name", v.substring(v.lastIndexOf('/') + 1),
                            "file", v, "desc", "", "createdAt", now());
                    return "success";
                }
            return "";
        });
        APP.put("InsertDescData", (p, base) -> {
            Map<String, String> ph = find("photos", "id", p.get("photoId"));
            if (ph == null) return "";
            ph.put("desc", p.get("photoDesc"));
            return "success";
        });
        APP.put("updatePhototitle", (p, base) -> {
            Map<String, String> ph = find("photos", "id", p.get("photoId"));
            if (ph == null) return "";
            ph.put("name", p.get("photoTitle"));
            return "success";
        });
        APP.put("deletePhoto", (p, base) -> {
            Map<String, String> ph = find("photos", "id", p.get("phId"));
            if (ph == null) return "";
            table("photos").remove(ph);
            return "success";
        });
        APP.put("insertPhotoComment", (p, base) -> {
            comment("galleryComment", p.get("photoId"), p.get("userId"), p.get("gcomment"), "0");
            return "success";
        });
        Predicate<Map<String, String>> gallery = p -> "galleryComment".equals(p.get("menuType"));
        shared("postActivityFeed", gallery, (p, base) -> {
            if (p.containsKey("feedId") && !"0".equals(p.get("feedId")) && p.get("userId") == null) return edit(p.get("feedId"), p.get("comments"));
            comment("galleryComment", p.get("menuTypeId"), p.get("userId"), p.get("comments"), "0");
            return "success";
        });
        shared("replyOnUserComment", gallery, (p, base) -> {
            Map<String, String> c = find("comments", "id", p.get("feedId"));
            if (c == null) return "";
            comment("galleryComment", c.get("targetId"), p.get("userId"), p.get("comment"), "0".equals(c.get("parentId")) ? c.get("id") : c.get("parentId"));
            return "success";
        });
        APP.put("photofetchComments", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> c : kind("galleryComment", p.get("photoId")))
                if ("0".equals(c.get("parentId"))) {
                    out.add(photoComment(c, p.get("userId"), base));
                    for (Map<String, String> r : rows("comments", "parentId", c.get("id"))) out.add(photoComment(r, p.get("userId"), base));
                }
            return arr(out);
        });

        // picking a photo of one's albums (for a profile picture)
        APP.put("setUserProfilePicture", (p, base) -> {
            Map<String, String> ph = find("photos", "id", p.get("photoId")), u = find("users", "id", p.get("userId"));
            if (ph == null || u == null) return "";
            u.put("image", ph.get("file"));
            return ph.get("name").substring(ph.get("name").lastIndexOf('.') + 1);
        });
        APP.put("loadAlbums", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> a : rows("albums", "ownerId", p.get("userId"))) {
                List<Map<String, String>> photos = rows("photos", "albumId", a.get("id"));
                out.add(obj("albumId", a.get("id"), "albumName", a.get("name"), "photoCount", String.valueOf(photos.size()),
                        "Imgurl", photos.isEmpty() ? "" : base + "/" + photos.get(0).get("file")));
            }
            return arr(out);
        });
        APP.put("loadAlbumsPhotos", (p, base) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, String> ph : rows("photos", "albumId", p.get("albumId")))
                out.add(obj("photoId", ph.get("id"), "photoName", ph.get("name"), "Imgurl", base + "/" + ph.get("file"), "lovType", "album",
                        "photoType", ph.get("name").contains(".") ? ph.get("name").substring(ph.get("name").lastIndexOf('.') + 1) : ""));
            return arr(out);
        });
    }

    static String like(String target, String userId) {
        for (Map<String, String> l : rows("likes", "targetId", target)) if (l.get("userId").equals(userId)) return "exists";
        insert("likes", "targetId", target, "userId", userId);
        return "success";
    }

    static String photoComment(Map<String, String> c, String userId, String base) {
        boolean main = "0".equals(c.get("parentId"));
        return obj("commentId", c.get("id"), "photoMainCommentId", c.get("id"), "photosubCommentId", c.get("id"), "parent_comment_id", c.get("parentId"),
                "level", main ? "1" : "2", "type", main ? "mainComment" : "subComment", "commentType", main ? "mainComment" : "subComment",
                "activityfeed_type", "text", "comment", c.get("text"), "postedBy", name(c.get("userId")), "commentedById", c.get("userId"),
                "currUserId", userId, "imgUrl", img(base, c.get("userId")), "imgurl", img(base, c.get("userId")),
                "TimeZone", day(c.get("createdAt")) + " " + time(c.get("createdAt")), "filePath", "");
    }

    static List<Map<String, String>> kind(String kind, String targetId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : rows("comments", "targetId", targetId)) if (c.get("kind").equals(kind)) out.add(c);
        return out;
    }

    static String blogComment(Map<String, String> c, String base) {
        boolean main = "0".equals(c.get("parentId"));
        return obj("commentId", c.get("id"), "bcommentId", c.get("id"), "parentcommentId", c.get("parentId"), "level", main ? "1" : "2",
                "commentType", main ? "mainComment" : "subComment", "activityfeed_type", "text", "comment", c.get("text"),
                "commentedBy", name(c.get("userId")), "commentedUserId", c.get("userId"), "imgurl", img(base, c.get("userId")),
                "TimeZone", day(c.get("createdAt")) + " " + time(c.get("createdAt")), "filePath", "");
    }

    /** "W" for the owner, the shared access for a participant, null for anyone else. */
    static String access(String shares, String col, Map<String, String> row, String userId) {
        if (row.get("ownerId").equals(userId)) return "W";
        for (Map<String, String> s : rows(shares, col, row.get("id"))) if (s.get("userId").equals(userId)) return s.get("access");
        return null;
    }

    /** Shares with the users of "id,id" at the access of "R,W", and unshares those of "id,id". */
    static void shares(String table, String col, Map<String, String> row, String users, String access, String removed) {
        String[] ids = users == null ? new String[0] : users.split(","), acc = access == null ? new String[0] : access.split(",");
        for (int i = 0; i < ids.length && i < acc.length; i++) {
            if (ids[i].isEmpty() || ids[i].equals(row.get("ownerId"))) continue;
            Map<String, String> s = null;
            for (Map<String, String> x : rows(table, col, row.get("id"))) if (x.get("userId").equals(ids[i])) s = x;
            if (s == null) insert(table, col, row.get("id"), "userId", ids[i], "access", acc[i]);
            else s.put("access", acc[i]);
        }
        if (removed != null)
            for (String id : removed.split(","))
                for (Map<String, String> x : rows(table, col, row.get("id"))) if (x.get("userId").equals(id)) table(table).remove(x);
    }
}
