/*
 * Rebuilds objects from Bundles, with the constructor's type code choosing the shape. Code 0 reads
 * keyed values into an o41 builder and returns what its a() builds. Every other code reads a fixed
 * set of fields and calls the lt constructor directly. Missing keys are never read as zero: they
 * either leave builder defaults in place or fall back to fixed values. The companion's four shared
 * instances carry codes 0 to 3, so codes 1, 2 and 3 all take the lt path.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class BundleCreator(val type: Int) : uh.a, kb0, TabLayoutMediator.TabConfigurationStrategy {
  /**
   * Allocates a new one-element array on each call, so no two callers share it.
   */
  fun a(): Array<fb0> {
    return arrayOf(qk2())
  }

  override fun c(bundle: Bundle): uh {
    when (type) {
      0 -> {
        // Each key comes from o41.c with a field index; the CharSequence fields are stored as
        // read, so an absent key stores null.
        val cueBuilder = o41.b()
        cueBuilder.a = bundle.getCharSequence(o41.c(0))
        cueBuilder.b = bundle.getCharSequence(o41.c(1))
        cueBuilder.c = bundle.getCharSequence(o41.c(2))
        cueBuilder.d = bundle.getCharSequence(o41.c(3))
        cueBuilder.e = bundle.getCharSequence(o41.c(4))
        cueBuilder.f = bundle.getCharSequence(o41.c(5))
        cueBuilder.g = bundle.getCharSequence(o41.c(6))
        val byteArray = bundle.getByteArray(o41.c(10))
        // Reads the int only when the key exists, so an absent key yields null rather than the 0
        // that getInt would return.
        val integer = if (bundle.containsKey(o41.c(29))) bundle.getInt(o41.c(29)) else null
        // Cloning means later writes to either the Bundle's array or the builder's array do not
        // affect the other.
        cueBuilder.j = if (byteArray == null) null else byteArray.clone()
        cueBuilder.k = integer
        cueBuilder.l = bundle.getParcelable<Uri>(o41.c(11))
        cueBuilder.w = bundle.getCharSequence(o41.c(22))
        cueBuilder.x = bundle.getCharSequence(o41.c(23))
        cueBuilder.y = bundle.getCharSequence(o41.c(24))
        cueBuilder.B = bundle.getCharSequence(o41.c(27))
        cueBuilder.C = bundle.getCharSequence(o41.c(28))
        cueBuilder.D = bundle.getCharSequence(o41.c(30))
        cueBuilder.E = bundle.getBundle(o41.c(1000))
        // Nested Bundles are parsed through the creator held in xn1.t; a key present but mapped to
        // null leaves the field unset.
        if (bundle.containsKey(o41.c(8))) {
          val bundle2 = bundle.getBundle(o41.c(8))
          if (bundle2 != null) cueBuilder.h = (xn1.t as gs1).c(bundle2) as xn1
        }
        if (bundle.containsKey(o41.c(9))) {
          val bundle3 = bundle.getBundle(o41.c(9))
          if (bundle3 != null) cueBuilder.i = (xn1.t as gs1).c(bundle3) as xn1
        }
        // Each guard keeps the builder's default when a key is missing; without it getInt would
        // write 0 and getBoolean would write false.
        if (bundle.containsKey(o41.c(12))) cueBuilder.m = bundle.getInt(o41.c(12))
        if (bundle.containsKey(o41.c(13))) cueBuilder.n = bundle.getInt(o41.c(13))
        if (bundle.containsKey(o41.c(14))) cueBuilder.o = bundle.getInt(o41.c(14))
        if (bundle.containsKey(o41.c(15))) cueBuilder.p = bundle.getBoolean(o41.c(15))
        if (bundle.containsKey(o41.c(16))) cueBuilder.q = bundle.getInt(o41.c(16))
        if (bundle.containsKey(o41.c(17))) cueBuilder.r = bundle.getInt(o41.c(17))
        if (bundle.containsKey(o41.c(18))) cueBuilder.s = bundle.getInt(o41.c(18))
        if (bundle.containsKey(o41.c(19))) cueBuilder.t = bundle.getInt(o41.c(19))
        if (bundle.containsKey(o41.c(20))) cueBuilder.u = bundle.getInt(o41.c(20))
        if (bundle.containsKey(o41.c(21))) cueBuilder.v = bundle.getInt(o41.c(21))
        if (bundle.containsKey(o41.c(25))) cueBuilder.z = bundle.getInt(o41.c(25))
        if (bundle.containsKey(o41.c(26))) cueBuilder.A = bundle.getInt(o41.c(26))
        return cueBuilder.a()
      }
      else -> {
        val text = bundle.getCharSequence(lt.c(0))
        val alignment = bundle.getSerializable(lt.c(1)) as Layout.Alignment?
        val secondAlignment = bundle.getSerializable(lt.c(2)) as Layout.Alignment?
        val bitmap = bundle.getParcelable<Bitmap>(lt.c(3))
        val line: Float
        val lineType: Int
        // line and lineType are read only as a pair: a Bundle with key 4 but not key 5 gets line
        // -3.4028235E38f and lineType Int.MIN_VALUE.
        if (bundle.containsKey(lt.c(4)) && bundle.containsKey(lt.c(5))) {
          line = bundle.getFloat(lt.c(4))
          lineType = bundle.getInt(lt.c(5))
        } else {
          // -3.4028235E38f equals -Float.MAX_VALUE and is the value used for every absent float
          // key below except key 16, which falls back to 0.0f; Int.MIN_VALUE plays the same part
          // for ints except key 13.
          line = -3.4028235E38f
          lineType = Int.MIN_VALUE
        }
        val lineAnchor = if (bundle.containsKey(lt.c(6))) bundle.getInt(lt.c(6)) else Int.MIN_VALUE
        val position = if (bundle.containsKey(lt.c(7))) bundle.getFloat(lt.c(7)) else -3.4028235E38f
        val positionAnchor = if (bundle.containsKey(lt.c(8))) bundle.getInt(lt.c(8)) else Int.MIN_VALUE
        val textSize: Float
        val textSizeType: Int
        if (bundle.containsKey(lt.c(10)) && bundle.containsKey(lt.c(9))) {
          textSize = bundle.getFloat(lt.c(10))
          textSizeType = bundle.getInt(lt.c(9))
        } else {
          textSizeType = Int.MIN_VALUE
          textSize = -3.4028235E38f
        }
        val size = if (bundle.containsKey(lt.c(11))) bundle.getFloat(lt.c(11)) else -3.4028235E38f
        val bitmapHeight = if (bundle.containsKey(lt.c(12))) bundle.getFloat(lt.c(12)) else -3.4028235E38f
        // hasWindowColor records whether key 13 existed, since windowColor always ends up holding
        // some number.
        var hasWindowColor = true
        val windowColor: Int
        if (bundle.containsKey(lt.c(13))) {
          windowColor = bundle.getInt(lt.c(13))
        } else {
          hasWindowColor = false
          windowColor = -16777216
        }
        // The flag at key 14 counts only together with a real color: flag true with key 13 absent
        // gives false, and so does a present color with no flag.
        val windowColorSet = bundle.getBoolean(lt.c(14), false) && hasWindowColor
        val verticalType = if (bundle.containsKey(lt.c(15))) bundle.getInt(lt.c(15)) else Int.MIN_VALUE
        val shrinkFactor = if (bundle.containsKey(lt.c(16))) bundle.getFloat(lt.c(16)) else 0.0f
        // Arguments are positional and must match the lt constructor's order; note that
        // textSizeType goes before textSize here, even though the pair was read the other way
        // round.
        return lt(text, alignment, secondAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shrinkFactor, null)
      }
    }
  }

  /**
   * Ignores uri and headers and returns the one-element array built by a().
   */
  override fun d(uri: Uri?, headers: Map<String?, List<String?>?>?): Array<fb0> {
    return a()
  }

  override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
  }

  companion object {
    @JvmField
    val CUE_BUILDER_CREATOR = BundleCreator(0)
    @JvmField
    val CUE_CREATOR = BundleCreator(1)
    @JvmField
    val CUE_BUILDER_CREATOR_ALT = BundleCreator(2)
    @JvmField
    val CUE_CREATOR_ALT = BundleCreator(3)
  }
}
