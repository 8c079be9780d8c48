/*
 * Turns a packed codec configuration int into a named codec with a bit rate. fromCodecConf
 * validates the int through AudioCodecConfStateMachine and takes the codec type from it. It then
 * reads a three-bit rate index and looks that index up in the table for the type: AMR for type 0
 * and Codec2 for type 1. Any other type, or an index missing from the table, throws
 * IllegalArgumentException. The resulting object is immutable and carries the masked config, the
 * name, the type and the resolved rate.
 */
package app.audio;

import androidx.preference.CommonCalls;

import java.util.HashMap;
import java.util.List;

public final class CodecConf
{
  /**
   * AMR rates keyed by rate index 0 to 7, rising from 4750 at index 0 to 12200 at index 7.
   */
  public static final HashMap amrRates = new HashMap();
  /**
   * Codec2 rates keyed by rate index. The values do not rise with the index, so index 1 gives 3200
   * while index 2 gives 2400.
   */
  public static final HashMap codec2Rates;
  public final int codecConf;
  
  static
  {
    amrRates.put(Integer.valueOf(0), Integer.valueOf(4750));
    amrRates.put(Integer.valueOf(1), Integer.valueOf(5150));
    amrRates.put(Integer.valueOf(2), Integer.valueOf(5900));
    amrRates.put(Integer.valueOf(3), Integer.valueOf(6700));
    amrRates.put(Integer.valueOf(4), Integer.valueOf(7400));
    amrRates.put(Integer.valueOf(5), Integer.valueOf(7950));
    amrRates.put(Integer.valueOf(6), Integer.valueOf(10200));
    amrRates.put(Integer.valueOf(7), Integer.valueOf(12200));
    
    codec2Rates = new HashMap();
    codec2Rates.put(Integer.valueOf(0), Integer.valueOf(1600));
    codec2Rates.put(Integer.valueOf(1), Integer.valueOf(3200));
    codec2Rates.put(Integer.valueOf(2), Integer.valueOf(2400));
    codec2Rates.put(Integer.valueOf(3), Integer.valueOf(1400));
    codec2Rates.put(Integer.valueOf(4), Integer.valueOf(1300));
    codec2Rates.put(Integer.valueOf(5), Integer.valueOf(1200));
    codec2Rates.put(Integer.valueOf(6), Integer.valueOf(700));
    codec2Rates.put(Integer.valueOf(7), Integer.valueOf(450));
  }
  
  public final String name;
  public final int rate;
  public final int type;
  
  public CodecConf(int conf, int type, int rate, String name)
  {
    List codecConfs = AudioCodecConfStateMachine.validCodecs;
    // Only bits 8 through 13 of the input are kept, because the mask 0x3F00 clears every other
    // bit.
    this.codecConf = (conf & 0x3F00);
    this.name = name;
    this.type = type;
    this.rate = rate;
  }
  
  public static CodecConf fromCodecConf(int conf)
  {
    if (!AudioCodecConfStateMachine.isValidCodecConf(conf)) {
      throw new IllegalArgumentException("invalid CodecConf: 0x" + Integer.toHexString(conf));
    }
    int type = AudioCodecConfStateMachine.decodeCodec(conf);
    // bits 11-13 hold the rate index
    int rate = conf >> 11 & 0x7;
    String codecName;
    // Example: conf 0x1000 gives (0x1000 >> 11) & 7 = 2, so type 0 yields AMR at 5900 and type 1
    // yields Codec2 at 2400.
    if (type == 0)
    {
      codecName = "AMR";
      // Both tables hold all eight keys 0 to 7 and the index is masked to three bits, so with
      // these tables this check cannot fail.
      if (!amrRates.containsKey(Integer.valueOf(rate))) {
        throw new IllegalArgumentException("invalid amr code rate index CodecConf: 0x" + Integer.toHexString(conf));
      }
      // From here on, rate holds the table value, not the index.
      rate = ((Integer)amrRates.get(Integer.valueOf(rate))).intValue();
    }
    else
    {
      if (type != 1) {
        throw new IllegalArgumentException("invalid CodecConf: 0x" + Integer.toHexString(conf));
      }
      codecName = "Codec2";
      if (!codec2Rates.containsKey(Integer.valueOf(rate))) {
        throw new IllegalArgumentException("invalid codec2 code rate index CodecConf: 0x" + Integer.toHexString(conf));
      }
      rate = ((Integer)codec2Rates.get(Integer.valueOf(rate))).intValue();
    }
    return new CodecConf(conf, type, rate, codecName);
  }
  
  /**
   * Prints the stored masked config after the "0x" prefix through the CommonCalls helper, then the
   * name, type and rate.
   */
  public final String toString()
  {
    StringBuilder builder = new StringBuilder("codeConf:0x");
    CommonCalls.appendValueThenText(this.codecConf, builder, " name:");
    builder.append(this.name).append(" type:");
    builder.append(this.type).append(" rate:");
    builder.append(this.rate);
    return builder.toString();
  }
}
