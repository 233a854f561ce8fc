/*
 * Wraps a new Comment filled field by field from a given comment.
 */
package ink.qingli.qinglireader.api.bean.comment;

public class CreateComment {
    private Comment comment;

    /**
     * Shallow copy of twelve fields: replys, user_info, like and reply_user still point at the
     * caller's objects, while isRun, isHot and user_fans keep their defaults. A null argument
     * throws NullPointerException at the first getter.
     */
    public CreateComment(Comment comment) {
        this.comment = new Comment();
        this.comment.setTag(comment.getTag());
        this.comment.setIs_spot(comment.getIs_spot());
        this.comment.setReplys(comment.getReplys());
        this.comment.setUser_info(comment.getUser_info());
        this.comment.setContent(comment.getContent());
        this.comment.setComment_id(comment.getComment_id());
        this.comment.setAll_count(comment.getAll_count());
        this.comment.setAvatar(comment.getAvatar());
        this.comment.setComment_reply_id(comment.getComment_reply_id());
        this.comment.setCtime(comment.getCtime());
        this.comment.setLike(comment.getLike());
        this.comment.setReply_user(comment.getReply_user());
    }

    public Comment getComment() {
        return comment;
    }
}
