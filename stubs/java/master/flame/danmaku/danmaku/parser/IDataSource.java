// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the source a
// parser reads danmaku from.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
