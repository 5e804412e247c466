// Stand-in for the maker's compress.image.listener.UploadCallback: the callback of its image
// compressor, shaped like Luban's OnCompressListener.
package compress.image.listener;

import top.zibin.luban.OnCompressListener;

public interface UploadCallback extends OnCompressListener {
}
