// Stand-in for the SimplifySpan text span builder (not served by Maven Central).
package cn.iwgang.simplifyspan.unit;

public class SpecialTextUnit {
}
