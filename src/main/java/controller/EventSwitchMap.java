/*
 * Translates an event type's position into the case number, 1 to 67, that the switch in
 * PlayerController.dispatchEvent selects. Slots left unset in the static block keep Java's default
 * 0, which no case matches, so dispatchEvent returns false for them.
 */
package controller;

import types.EventTypes;

// Maps an event type's position to its case in PlayerController.dispatchEvent
final class EventSwitchMap {
    /**
     * The length follows the EventTypes constant count, so the enum needs at least 68 constants,
     * or writing index 67 below throws ArrayIndexOutOfBoundsException during class initialization.
     */
    static final int[] CASES = new int[EventTypes.values().length];

    static {
        // Worked example: dispatchEvent(23, cb) reads CASES[22] = 1 and adds cb for
        // MediaEvent.PLAY. Index 45 is never assigned here, so event 46 maps to 0 and registers
        // nothing.
        CASES[22] = 1;
        CASES[24] = 2;
        CASES[23] = 3;
        CASES[0] = 4;
        CASES[1] = 5;
        CASES[2] = 6;
        CASES[3] = 7;
        CASES[67] = 8;
        CASES[4] = 9;
        CASES[5] = 10;
        CASES[6] = 11;
        CASES[7] = 12;
        CASES[8] = 13;
        CASES[9] = 14;
        CASES[10] = 15;
        CASES[11] = 16;
        CASES[12] = 17;
        CASES[13] = 18;
        CASES[14] = 19;
        CASES[15] = 20;
        CASES[16] = 21;
        CASES[17] = 22;
        CASES[19] = 23;
        CASES[18] = 24;
        CASES[20] = 25;
        CASES[21] = 26;
        CASES[46] = 27;
        CASES[47] = 28;
        CASES[48] = 29;
        CASES[49] = 30;
        CASES[50] = 31;
        CASES[51] = 32;
        CASES[52] = 33;
        CASES[53] = 34;
        CASES[54] = 35;
        CASES[55] = 36;
        CASES[56] = 37;
        CASES[57] = 38;
        CASES[58] = 39;
        CASES[59] = 40;
        CASES[60] = 41;
        CASES[61] = 42;
        CASES[62] = 43;
        CASES[63] = 44;
        CASES[64] = 45;
        CASES[65] = 46;
        CASES[66] = 47;
        CASES[27] = 48;
        CASES[28] = 49;
        CASES[29] = 50;
        CASES[30] = 51;
        CASES[31] = 52;
        CASES[32] = 53;
        CASES[33] = 54;
        CASES[35] = 55;
        CASES[34] = 56;
        CASES[36] = 57;
        CASES[37] = 58;
        CASES[38] = 59;
        CASES[39] = 60;
        CASES[40] = 61;
        CASES[41] = 62;
        CASES[42] = 63;
        CASES[43] = 64;
        CASES[26] = 65;
        CASES[25] = 66;
        CASES[44] = 67;
    }
}
