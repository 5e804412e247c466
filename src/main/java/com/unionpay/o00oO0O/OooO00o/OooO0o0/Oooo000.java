/*
 * Mutable holder that pairs a key given at construction with a string value, an OooO00o_2 type and
 * a one-way boolean flag.
 */
package com.unionpay.o00oO0O.OooO00o.OooO0o0;

import com.unionpay.o00oO0O.OooO00o.OooO0o0.Oooo00O.OooO00o_2;

public final class Oooo000 {
   /**
    * Set only by the constructor. No method here returns or changes it.
    */
   private String OooO00o = null;
   private OooO00o_2 OooO0OO = null;
   private String OooO0O0 = null;
   /**
    * Starts false. OooO0o sets it to true and no method here resets it.
    */
   private boolean OooO0Oo = false;

   /**
    * Value, type and flag are set to null, null and false, the same as their initializers.
    */
   public Oooo000(String key) {
      this.OooO00o = key;
      this.OooO0O0 = null;
      this.OooO0OO = null;
      this.OooO0Oo = false;
   }

   public final void OooO0oO() {
   }

   /**
    * Returns null until OooO0O0 stores a value.
    */
   public final String OooO0o0() {
      return this.OooO0O0;
   }

   public final void OooO00o(OooO00o_2 type) {
      this.OooO0OO = type;
   }

   public final void OooO0O0(String value) {
      this.OooO0O0 = value;
   }

   public final boolean OooO0OO() {
      return this.OooO0Oo;
   }

   public final OooO00o_2 OooO0Oo() {
      return this.OooO0OO;
   }

   public final void OooO0o() {
      this.OooO0Oo = true;
   }
}
