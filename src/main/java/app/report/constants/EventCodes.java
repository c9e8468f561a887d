/*
 * Event id strings for analytics events, kept in one interface so callers share the same literals.
 * Each name ends with the trailing digits of its value: CODE_142 holds "800401142" and CODE_010001
 * holds "800401010001". All values are non-empty, so none is dropped by the reporter's empty-id
 * check. CODE_405010001 is the only value that begins with "800405" rather than "800401".
 */
package app.report.constants;

/**
 * Report event id constants
 *
 */
public interface EventCodes
{
    String CODE_142 = "800401142";

    String CODE_143 = "800401143";

    String CODE_144 = "800401144";

    String CODE_145 = "800401145";

    String CODE_146 = "800401146";

    String CODE_147 = "800401147";

    String CODE_148 = "800401148";

    String CODE_149 = "800401149";

    String CODE_010001 = "800401010001";

    String CODE_010002 = "800401010002";

    String CODE_405010001 = "800405010001";

    String CODE_116 = "800401116";

    String CODE_117 = "800401117";

    String CODE_118 = "800401118";

    String CODE_119 = "800401119";

    String CODE_120 = "800401120";

    String CODE_121 = "800401121";

    String CODE_122 = "800401122";

    String CODE_123 = "800401123";

    String CODE_124 = "800401124";

    String CODE_125 = "800401125";

    String CODE_126 = "800401126";

    String CODE_127 = "800401127";

    String CODE_128 = "800401128";

    String CODE_129 = "800401129";

    String CODE_130 = "800401130";

    String CODE_131 = "800401131";

    String CODE_132 = "800401132";

    String CODE_133 = "800401133";

    String CODE_134 = "800401134";

    String CODE_135 = "800401135";

    String CODE_136 = "800401136";

    String CODE_137 = "800401137";

    String CODE_138 = "800401138";

    String CODE_139 = "800401139";

    String CODE_140 = "800401140";

    String CODE_141 = "800401141";
}
