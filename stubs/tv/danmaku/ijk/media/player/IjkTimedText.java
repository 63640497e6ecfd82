// Stand-in for ijkplayer's timed-text (subtitle) type, tv.danmaku.ijk.media.player.IjkTimedText.
// The app only names it in a listener signature; the stand-in player shows no subtitles.
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
}
