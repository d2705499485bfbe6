/*
 * Holds int constants that serve as positions, and int arrays of attribute ids, as the class
 * comment says; nothing here computes anything. A caller takes one array and one position and
 * reads the element there. A position only has meaning against the array it was chosen for,
 * because the same value sits at different positions in different arrays. The int fields are
 * compile-time constants, so their values are copied into every class that reads them. The arrays
 * are built once, when the class is initialized, and that one set of array objects is shared by
 * every reader. Nothing in this class ties a given constant to a given array.
 */
package resource.ids;

/**
 * Attribute id arrays and the index constants into them.
 */
public final class ResourceIds {

	/**
	 * Each int field here is a static final primitive set from a literal, which makes it a
	 * compile-time constant: javac copies its value into every class that reads it. A new value
	 * therefore reaches callers only when they are recompiled too. The fields are listed in name
	 * order, not value order: idA0 is 7, while idE, further down, is 0.
	 */
	static public final int idA0 = 7;

	/**
	 * idA1, idA4 and idA5 all equal 1, and so do many later fields. Two fields with the same value
	 * give the same element only when both are used against the same array.
	 */
	static public final int idA1 = 1;

	static public final int idA2 = 11;

	static public final int idA3 = 14;

	static public final int idA4 = 1;

	static public final int idA5 = 1;

	static public final int idA6 = 13;

	static public final int idA7 = 22;

	/**
	 * Through the capital letters, the fields ending in 0 go up by one per letter: idA0 is 7, idB0
	 * is 8, and this pattern carries on to idZ0.
	 */
	static public final int idB0 = 8;

	static public final int idB1 = 2;

	static public final int idB2 = 12;

	static public final int idB3 = 15;

	static public final int idB4 = 2;

	static public final int idB5 = 2;

	static public final int idB6 = 14;

	static public final int idB7 = 23;

	static public final int idC0 = 9;

	static public final int idC1 = 3;

	static public final int idC2 = 15;

	static public final int idC3 = 16;

	static public final int idC4 = 3;

	static public final int idC5 = 3;

	static public final int idC6 = 15;

	static public final int idC7 = 24;

	static public final int idD0 = 10;

	static public final int idD1 = 4;

	static public final int idD2 = 16;

	static public final int idD3 = 19;

	static public final int idD4 = 4;

	static public final int idD5 = 4;

	static public final int idD6 = 16;

	static public final int idD7 = 25;

	/**
	 * The fields with no digit form their own run. idE is 0, and each following one adds one, so
	 * idF is 1 and idP, eleven names later, is 11.
	 */
	static public final int idE = 0;

	static public final int idE0 = 11;

	static public final int idE1 = 5;

	static public final int idE3 = 20;

	static public final int idE5 = 5;

	static public final int idE6 = 17;

	static public final int idE7 = 26;

	static public final int idF = 1;

	static public final int idF0 = 12;

	static public final int idF1 = 6;

	/**
	 * Among the fields ending in 2, idA2, idB2, idC2 and idD2 hold 11, 12, 15 and 16. This one
	 * starts again at 0, so the runs for one suffix digit do not join up.
	 */
	static public final int idF2 = 0;

	static public final int idF5 = 6;

	static public final int idF6 = 18;

	static public final int idF7 = 27;

	static public final int idG = 2;

	static public final int idG0 = 13;

	static public final int idG1 = 7;

	static public final int idG3 = 0;

	static public final int idG5 = 7;

	static public final int idG6 = 19;

	static public final int idG7 = 28;

	static public final int idH = 3;

	static public final int idH0 = 14;

	static public final int idH1 = 8;

	static public final int idH2 = 0;

	static public final int idH3 = 1;

	static public final int idH5 = 8;

	static public final int idH6 = 20;

	static public final int idH7 = 29;

	static public final int idI = 4;

	static public final int idI0 = 15;

	static public final int idI1 = 9;

	static public final int idI2 = 1;

	static public final int idI3 = 2;

	static public final int idI5 = 9;

	static public final int idI6 = 21;

	static public final int idI7 = 30;

	static public final int idJ = 5;

	static public final int idJ0 = 16;

	static public final int idJ1 = 10;

	static public final int idJ6 = 22;

	static public final int idJ7 = 31;

	static public final int idK = 6;

	static public final int idK0 = 17;

	static public final int idK1 = 11;

	static public final int idK3 = 1;

	/**
	 * The fields ending in 5 that run from idA5 = 1 to idI5 = 9 end here. idK5 starts again at 0
	 * and climbs through idQ5 = 6.
	 */
	static public final int idK5 = 0;

	static public final int idK6 = 23;

	static public final int idK7 = 32;

	static public final int idL = 7;

	static public final int idL0 = 18;

	static public final int idL1 = 12;

	static public final int idL3 = 2;

	static public final int idL5 = 1;

	static public final int idL6 = 24;

	static public final int idL7 = 33;

	static public final int idM = 8;

	static public final int idM0 = 19;

	static public final int idM1 = 13;

	static public final int idM2 = 0;

	static public final int idM3 = 3;

	static public final int idM5 = 2;

	static public final int idM6 = 25;

	static public final int idM7 = 34;

	static public final int idN = 9;

	static public final int idN0 = 20;

	static public final int idN1 = 14;

	static public final int idN2 = 1;

	static public final int idN3 = 4;

	static public final int idN5 = 3;

	static public final int idN7 = 35;

	static public final int idO = 10;

	static public final int idO0 = 21;

	static public final int idO1 = 15;

	static public final int idO2 = 2;

	static public final int idO3 = 6;

	static public final int idO4 = 0;

	static public final int idO5 = 4;

	/**
	 * The capital fields ending in 6 ran from idA6 = 13 to idM6 = 25. This one restarts at 0 and
	 * climbs by one up to idY6 = 10, after which idZ6 jumps to 12.
	 */
	static public final int idO6 = 0;

	static public final int idO7 = 36;

	static public final int idP = 11;

	static public final int idP0 = 22;

	static public final int idP1 = 16;

	static public final int idP3 = 7;

	static public final int idP4 = 1;

	static public final int idP5 = 5;

	static public final int idP6 = 1;

	static public final int idP7 = 37;

	static public final int idQ0 = 23;

	static public final int idQ1 = 17;

	static public final int idQ3 = 8;

	static public final int idQ4 = 2;

	static public final int idQ5 = 6;

	static public final int idQ6 = 2;

	static public final int idQ7 = 38;

	static public final int idR0 = 24;

	static public final int idR1 = 18;

	static public final int idR3 = 9;

	static public final int idR4 = 3;

	/**
	 * Follows idQ5 = 6 with 9, so the values 7 and 8 are not taken in this run of fields ending in
	 * 5.
	 */
	static public final int idR5 = 9;

	static public final int idR6 = 3;

	static public final int idR7 = 39;

	static public final int idS0 = 25;

	static public final int idS1 = 19;

	static public final int idS4 = 4;

	static public final int idS5 = 10;

	static public final int idS6 = 4;

	static public final int idS7 = 40;

	/**
	 * The capital fields with no digit restart here: idT is 0 and idU is 1. idW then drops back to
	 * 0 and climbs to idZ at 3.
	 */
	static public final int idT = 0;

	static public final int idT0 = 26;

	static public final int idT1 = 20;

	static public final int idT3 = 0;

	static public final int idT6 = 5;

	static public final int idT7 = 41;

	static public final int idU = 1;

	static public final int idU0 = 27;

	static public final int idU1 = 21;

	static public final int idU3 = 1;

	static public final int idU4 = 0;

	static public final int idU6 = 6;

	static public final int idU7 = 42;

	static public final int idV0 = 28;

	static public final int idV1 = 22;

	static public final int idV3 = 2;

	static public final int idV4 = 1;

	static public final int idV6 = 7;

	static public final int idV7 = 43;

	static public final int idW = 0;

	static public final int idW0 = 29;

	static public final int idW3 = 3;

	static public final int idW4 = 2;

	static public final int idW5 = 0;

	static public final int idW6 = 8;

	static public final int idW7 = 44;

	static public final int idX = 1;

	static public final int idX0 = 30;

	static public final int idX1 = 0;

	static public final int idX3 = 4;

	static public final int idX4 = 3;

	static public final int idX5 = 1;

	static public final int idX6 = 9;

	static public final int idX7 = 45;

	static public final int idY = 2;

	static public final int idY0 = 31;

	static public final int idY1 = 1;

	static public final int idY3 = 5;

	static public final int idY4 = 4;

	static public final int idY5 = 2;

	static public final int idY6 = 10;

	static public final int idY7 = 46;

	static public final int idZ = 3;

	/**
	 * Ends the run of capital fields ending in 0 that began at idA0 = 7. Twenty-five letters later
	 * the value is 7 + 25 = 32.
	 */
	static public final int idZ0 = 32;

	static public final int idZ3 = 6;

	static public final int idZ4 = 5;

	static public final int idZ5 = 3;

	static public final int idZ6 = 12;

	/**
	 * Ends the capital run ending in 7 that began at idA7 = 22, giving 22 + 25 = 47. ida8, just
	 * below, carries on with 48 even though its suffix digit changes.
	 */
	static public final int idZ7 = 47;

	/**
	 * The lowercase fields ending in 0 start over at 4 here and go up by one to idq0 = 20. idu0
	 * then drops to 0.
	 */
	static public final int ida0 = 4;

	static public final int ida1 = 33;

	static public final int ida4 = 7;

	static public final int ida5 = 6;

	static public final int ida6 = 4;

	static public final int ida7 = 14;

	static public final int ida8 = 48;

	static public final int idb0 = 5;

	static public final int idb1 = 34;

	static public final int idb4 = 8;

	static public final int idb5 = 7;

	static public final int idb6 = 5;

	static public final int idb8 = 49;

	static public final int idc0 = 6;

	static public final int idc1 = 35;

	static public final int idc4 = 9;

	static public final int idc5 = 8;

	static public final int idc6 = 6;

	static public final int idc7 = 0;

	static public final int idc8 = 50;

	static public final int idd0 = 7;

	static public final int idd1 = 36;

	static public final int idd5 = 9;

	static public final int idd6 = 7;

	static public final int idd8 = 51;

	static public final int ide0 = 8;

	static public final int ide1 = 37;

	static public final int ide5 = 10;

	static public final int ide7 = 0;

	static public final int ide8 = 52;

	static public final int idf0 = 9;

	/**
	 * ide1 is 37 and this field is 39, so no field in this run holds 38.
	 */
	static public final int idf1 = 39;

	static public final int idf4 = 0;

	static public final int idf5 = 11;

	static public final int idf7 = 1;

	static public final int idf8 = 53;

	static public final int idg0 = 10;

	static public final int idg1 = 40;

	static public final int idg4 = 1;

	static public final int idg5 = 12;

	static public final int idg7 = 2;

	static public final int idg8 = 54;

	static public final int idh0 = 11;

	static public final int idh1 = 41;

	static public final int idh4 = 2;

	static public final int idh5 = 13;

	static public final int idh7 = 3;

	static public final int idh8 = 55;

	static public final int idi0 = 12;

	static public final int idi3 = 0;

	static public final int idi7 = 4;

	static public final int idi8 = 56;

	static public final int idj0 = 13;

	static public final int idj1 = 0;

	static public final int idj3 = 1;

	static public final int idj7 = 5;

	/**
	 * idi8 is 56 and this field is 59, so 57 and 58 are left out of the run that climbs from idA7
	 * = 22.
	 */
	static public final int idj8 = 59;

	static public final int idk0 = 14;

	static public final int idk1 = 1;

	static public final int idk3 = 2;

	static public final int idk4 = 0;

	static public final int idk7 = 6;

	static public final int idk8 = 60;

	/**
	 * The lowercase fields with no digit run from idl = 0 to ids = 7. idv restarts at 0, and idx
	 * ends at 2.
	 */
	static public final int idl = 0;

	static public final int idl0 = 15;

	static public final int idl1 = 2;

	static public final int idl4 = 1;

	static public final int idl7 = 7;

	static public final int idl8 = 61;

	static public final int idm = 1;

	static public final int idm0 = 16;

	static public final int idm1 = 3;

	static public final int idm2 = 0;

	static public final int idm3 = 0;

	static public final int idm7 = 8;

	static public final int idm8 = 62;

	static public final int idn = 2;

	static public final int idn0 = 17;

	static public final int idn1 = 4;

	static public final int idn2 = 1;

	static public final int idn3 = 1;

	static public final int idn4 = 0;

	static public final int idn6 = 0;

	static public final int idn7 = 9;

	static public final int idn8 = 63;

	static public final int ido = 3;

	static public final int ido0 = 18;

	static public final int ido1 = 5;

	static public final int ido3 = 2;

	static public final int ido4 = 1;

	static public final int ido6 = 1;

	static public final int ido7 = 10;

	static public final int ido8 = 64;

	static public final int idp = 4;

	static public final int idp0 = 19;

	static public final int idp1 = 6;

	static public final int idp2 = 0;

	static public final int idp3 = 3;

	static public final int idp6 = 2;

	static public final int idp7 = 11;

	static public final int idp8 = 65;

	static public final int idq = 5;

	static public final int idq0 = 20;

	static public final int idq2 = 1;

	static public final int idq3 = 4;

	static public final int idq4 = 0;

	static public final int idq5 = 0;

	static public final int idq6 = 3;

	static public final int idq7 = 12;

	/**
	 * At 66 this is the largest index constant. It is in range only for an array of at least 67
	 * elements, such as idsd7 with exactly 67 or idsCC with 127. Used on idsA, which has 29
	 * elements, it would throw ArrayIndexOutOfBoundsException.
	 */
	static public final int idq8 = 66;

	static public final int idr = 6;

	static public final int idr2 = 2;

	static public final int idr3 = 5;

	static public final int idr4 = 1;

	static public final int idr6 = 4;

	static public final int idr7 = 13;

	static public final int ids = 7;

	static public final int ids1 = 0;

	static public final int ids2 = 3;

	static public final int ids3 = 6;

	static public final int ids4 = 2;

	static public final int ids6 = 5;

	static public final int ids7 = 14;

	static public final int ids8 = 0;

	static public final int idt1 = 1;

	static public final int idt2 = 4;

	static public final int idt3 = 7;

	static public final int idt6 = 6;

	static public final int idt7 = 15;

	static public final int idt8 = 1;

	static public final int idu0 = 0;

	static public final int idu2 = 5;

	static public final int idu3 = 8;

	static public final int idu4 = 0;

	static public final int idu6 = 7;

	static public final int idu7 = 16;

	static public final int idu8 = 2;

	static public final int idv = 0;

	static public final int idv0 = 1;

	static public final int idv1 = 0;

	static public final int idv2 = 6;

	static public final int idv3 = 9;

	static public final int idv4 = 1;

	static public final int idv6 = 8;

	static public final int idv7 = 17;

	static public final int idw = 1;

	/**
	 * idv0 is 1 and this field is 3, so the value 2 is skipped in this lowercase run ending in 0.
	 */
	static public final int idw0 = 3;

	static public final int idw1 = 1;

	static public final int idw2 = 7;

	static public final int idw3 = 10;

	static public final int idw4 = 2;

	static public final int idw5 = 0;

	static public final int idw6 = 9;

	static public final int idw7 = 18;

	static public final int idx = 2;

	static public final int idx0 = 4;

	static public final int idx1 = 2;

	static public final int idx2 = 8;

	static public final int idx3 = 11;

	static public final int idx6 = 10;

	static public final int idx7 = 19;

	static public final int idy0 = 5;

	static public final int idy2 = 9;

	static public final int idy3 = 12;

	static public final int idy6 = 11;

	static public final int idy7 = 20;

	static public final int idz0 = 6;

	static public final int idz1 = 0;

	static public final int idz2 = 10;

	static public final int idz3 = 13;

	static public final int idz4 = 0;

	static public final int idz5 = 0;

	static public final int idz6 = 12;

	/**
	 * At 21 this value sits one below idA7 = 22, so the lowercase and capital fields ending in 7
	 * cover neighbouring ranges.
	 */
	static public final int idz7 = 21;

	/**
	 * Array fields are not compile-time constants. They are created once, in declaration order,
	 * when the class is initialized, and every reader gets the same array object. final fixes only
	 * the reference, so an element can still be written, and any write would be seen by every
	 * reader. idsA has 29 elements, so indices 0 to 28 are valid, and its values are in ascending
	 * order.
	 */
	static final public int[] idsA = {
			2130968651, 2130968658, 2130968659, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902,
			2130968903, 2130968942, 2130968964, 2130968965, 2130968999, 2130969113, 2130969120, 2130969128,
			2130969129, 2130969133, 2130969152, 2130969176, 2130969322, 2130969430, 2130969491, 2130969498,
			2130969499, 2130969644, 2130969648, 2130969779, 2130969794
	};

	/**
	 * Only index 0 is valid here. Its one value is also the first element of idsg2, idsc3 and
	 * idsj5.
	 */
	static final public int[] idsB = {
			16842931
	};

	/**
	 * A single element, at index 0. The same value opens idss0 at index 0.
	 */
	static final public int[] idsC = {
			16843071
	};

	/**
	 * A zero-length array. Any index at all throws ArrayIndexOutOfBoundsException, and a loop over
	 * it runs zero times. new int[0] gives an object distinct from every other array in this
	 * class.
	 */
	static final public int[] idsD = new int[0];

	/**
	 * Its first two values match idsA at indices 0 and 1. At index 2 they differ: 2130968835 here,
	 * 2130968659 in idsA. A shared start does not mean the arrays line up any further.
	 */
	static final public int[] idsE = {
			2130968651, 2130968658, 2130968835, 2130969113, 2130969648, 2130969794
	};

	static final public int[] idsF = {
			2130969023, 2130969158
	};

	/**
	 * Eight elements: one value of about sixteen million followed by seven of about two billion.
	 */
	static final public int[] idsG = {
			16842994, 2130968739, 2130968740, 2130969311, 2130969312, 2130969425, 2130969585, 2130969594
	};

	/**
	 * Holds the same six values, in the same order, as idsg6, but the two are separate objects.
	 * idsH == idsg6 is false while Arrays.equals gives true, and a write to one does not change
	 * the other.
	 */
	static final public int[] idsH = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	/**
	 * 16843161 sits at index 1 here, at index 0 in idsJ and at index 0 in idsh6. That one value
	 * needs a different position for each array.
	 */
	static final public int[] idsI = {
			16842960, 16843161
	};

	static final public int[] idsJ = {
			16843161, 16843849, 16843850, 16843851
	};

	/**
	 * Eight elements. The value at index 3, 2130968999, recurs in many arrays below, each time at
	 * its own position.
	 */
	static final public int[] idsK = {
			16842964, 16843919, 16844096, 2130968999, 2130969024, 2130969299, 2130969300, 2130969631
	};

	/**
	 * Four elements, 2130969624 to 2130969628 with 2130969626 left out; that value appears in
	 * idsd4 instead.
	 */
	static final public int[] idsT = {
			2130969624, 2130969625, 2130969627, 2130969628
	};

	static final public int[] idsU = {
			2130969286, 2130969287, 2130969288
	};

	static final public int[] idsY = {
			16843033, 2130969614, 2130969777, 2130969778
	};

	static final public int[] idsZ = {
			16843074, 2130969771, 2130969772, 2130969773
	};

	/**
	 * Seven elements. Its first value, 16842804, is also index 0 of idsBB, idst0, idst4, idsr8 and
	 * idsw8.
	 */
	static final public int[] idsAA = {
			16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};

	/**
	 * Twenty-two elements. The last four values of idsN6, which sit there at indices 12 to 15,
	 * appear here at indices 16, 17, 20 and 21.
	 */
	static final public int[] idsBB = {
			16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968980, 2130968981,
			2130968982, 2130968983, 2130968985, 2130968986, 2130968987, 2130968988, 2130969003, 2130969056,
			2130969089, 2130969098, 2130969205, 2130969302, 2130969692, 2130969747
	};

	/**
	 * The longest array here, with 127 elements, so indices 0 to 126 are valid and every index
	 * constant in this class is in range for it. Its values are in ascending order: two values
	 * below two billion come first, then the rest.
	 */
	static final public int[] idsCC = {
			16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
			2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
			2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
			2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
			2130968610, 2130968611, 2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968642,
			2130968710, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968742, 2130968743,
			2130968781, 2130968791, 2130968848, 2130968849, 2130968850, 2130968852, 2130968853, 2130968854,
			2130968855, 2130968872, 2130968874, 2130968885, 2130968913, 2130968961, 2130968962, 2130968963,
			2130968970, 2130968975, 2130968992, 2130968993, 2130968996, 2130968997, 2130968998, 2130969128,
			2130969146, 2130969307, 2130969308, 2130969309, 2130969310, 2130969313, 2130969314, 2130969315,
			2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969460, 2130969461,
			2130969462, 2130969490, 2130969492, 2130969511, 2130969513, 2130969514, 2130969515, 2130969552,
			2130969553, 2130969561, 2130969562, 2130969605, 2130969606, 2130969657, 2130969715, 2130969717,
			2130969718, 2130969719, 2130969721, 2130969722, 2130969723, 2130969724, 2130969735, 2130969736,
			2130969796, 2130969797, 2130969799, 2130969800, 2130969838, 2130969852, 2130969853, 2130969854,
			2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861
	};

	/**
	 * Twelve elements; indices 0 to 11 are valid.
	 */
	static final public int[] idsDD = {
			2130968652, 2130968662, 2130968663, 2130968665, 2130968666, 2130968667, 2130969130, 2130969131,
			2130969371, 2130969440, 2130969836, 2130969837
	};

	/**
	 * Nine elements. One value of about sixteen million opens the list, and eight larger values
	 * follow.
	 */
	static final public int[] idsQ = {
			16843065, 2130969118, 2130969153, 2130969386, 2130969574, 2130969577, 2130969809, 2130969812,
			2130969814
	};

	/**
	 * Twelve elements. 2130968999 is at index 1 here, at index 12 in idsA and at index 0 in idsj2,
	 * so each array needs its own index for that value.
	 */
	static final public int[] idsR = {
			2130968660, 2130968999, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969121,
			2130969429, 2130969452, 2130969454, 2130969455
	};

	static final public int[] idsS = {
			16843072, 2130969170
	};

	/**
	 * Twenty-two elements. All seven values of idsU2 occur here in the same order, but at indices
	 * 13 to 15 and 16 to 19 instead of 0 to 6.
	 */
	static final public int[] idsV = {
			16843039, 16843040, 16843840, 2130968660, 2130968697, 2130968698, 2130968699, 2130968700,
			2130968701, 2130968703, 2130968704, 2130968705, 2130969104, 2130969328, 2130969329, 2130969330,
			2130969452, 2130969454, 2130969455, 2130969458, 2130969568, 2130969571
	};

	/**
	 * Single element at index 0.
	 */
	static final public int[] idsr0 = {
			2130968624
	};

	/**
	 * Thirteen elements. Index 0 holds the lone value of idsC, and index 1 holds the first value
	 * of idsS.
	 */
	static final public int[] idss0 = {
			16843071, 16843072, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752,
			2130968904, 2130968905, 2130968907, 2130968908, 2130968910
	};

	/**
	 * Forty-two elements, so indices 0 to 41 are valid. Seven values of about sixteen million come
	 * before the larger ones.
	 */
	static final public int[] idst0 = {
			16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968784, 2130968785,
			2130968789, 2130968790, 2130968792, 2130968793, 2130968794, 2130968796, 2130968797, 2130968798,
			2130968799, 2130968800, 2130968801, 2130968802, 2130968807, 2130968808, 2130968809, 2130968811,
			2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130969013,
			2130969119, 2130969134, 2130969138, 2130969535, 2130969568, 2130969571, 2130969582, 2130969737,
			2130969752
	};

	/**
	 * Seven elements. idsF3's last two values sit here at indices 4 and 6, while in idsF3 they are
	 * at 1 and 2.
	 */
	static final public int[] idsi1 = {
			2130968783, 2130968803, 2130968804, 2130968805, 2130969565, 2130969595, 2130969596
	};

	static final public int[] idsq1 = {
			2130969154, 2130969156, 2130969157
	};

	static final public int[] idsr1 = {
			2130968824, 2130968827
	};

	static final public int[] idsu1 = {
			2130968825, 2130969359, 2130969566
	};

	/**
	 * Twenty-three elements; indices 0 to 22 are valid.
	 */
	static final public int[] idsy1 = {
			2130968839, 2130968840, 2130968841, 2130968911, 2130969026, 2130969027, 2130969028, 2130969029,
			2130969030, 2130969031, 2130969032, 2130969033, 2130969040, 2130969100, 2130969375, 2130969542,
			2130969544, 2130969633, 2130969779, 2130969783, 2130969784, 2130969791, 2130969795
	};

	static final public int[] idsW1 = {
			2130969216, 2130969217
	};

	/**
	 * Five elements; the three smaller values come first.
	 */
	static final public int[] idsZ1 = {
			16843173, 16843551, 16844359, 2130968625, 2130969201
	};

	static final public int[] idsa2 = {
			16843015, 2130968737, 2130968744, 2130968745
	};

	/**
	 * One of the long arrays, close in content to idse2 but not in layout. 16843551 is at index 13
	 * here and at index 15 in idse2, and idse2 lacks 2130969236 and 2130969259, which this array
	 * holds. Positions therefore drift further apart after each such gap.
	 */
	static final public int[] idsb2 = {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
			16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968629,
			2130968692, 2130968693, 2130968694, 2130968777, 2130968893, 2130968894, 2130968979, 2130969069,
			2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
			2130969078, 2130969079, 2130969080, 2130969081, 2130969083, 2130969084, 2130969085, 2130969086,
			2130969087, 2130969107, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
			2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
			2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
			2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
			2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255,
			2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
			2130969265, 2130969266, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275,
			2130969276, 2130969279, 2130969290, 2130969419, 2130969420, 2130969468, 2130969476, 2130969484,
			2130969503, 2130969504, 2130969505, 2130969817, 2130969819, 2130969821, 2130969843
	};

	/**
	 * Begins with 16842948 like idsb2, but index 1 already differs, 16842965 here against 16842960
	 * there. The two cannot share index constants.
	 */
	static final public int[] idsc2 = {
			16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
			16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
			16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968692, 2130968693, 2130968694,
			2130968777, 2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968890, 2130968893,
			2130968894, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075,
			2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969083, 2130969084,
			2130969085, 2130969086, 2130969087, 2130969107, 2130969209, 2130969218, 2130969219, 2130969220,
			2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
			2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
			2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
			2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
			2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260,
			2130969261, 2130969262, 2130969263, 2130969265, 2130969266, 2130969270, 2130969271, 2130969272,
			2130969273, 2130969274, 2130969275, 2130969276, 2130969279, 2130969284, 2130969290
	};

	static final public int[] idsd2 = {
			2130968896, 2130969480
	};

	/**
	 * Shares long runs of values with idsb2 and idsc2. It has two values, 16843189 and 16843190,
	 * that push everything after index 12 two places later than in idsb2.
	 */
	static final public int[] idse2 = {
			16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
			16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
			16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
			2130968628, 2130968629, 2130968692, 2130968693, 2130968694, 2130968777, 2130968889, 2130968893,
			2130968894, 2130968959, 2130968979, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073,
			2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
			2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969107, 2130969218, 2130969219,
			2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227,
			2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
			2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
			2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
			2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969260, 2130969261,
			2130969262, 2130969263, 2130969265, 2130969266, 2130969270, 2130969271, 2130969272, 2130969273,
			2130969274, 2130969275, 2130969276, 2130969279, 2130969290, 2130969419, 2130969420, 2130969468,
			2130969476, 2130969484, 2130969505, 2130969819, 2130969821
	};

	static final public int[] idsf2 = {
			2130969200, 2130969629
	};

	/**
	 * Seven elements. Index 0 repeats the single value of idsB.
	 */
	static final public int[] idsg2 = {
			16842931, 2130969213, 2130969214, 2130969215, 2130969264, 2130969277, 2130969278
	};

	/**
	 * Eleven elements; indices 0 to 10 are valid.
	 */
	static final public int[] idsh2 = {
			2130968640, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968943,
			2130968944, 2130968945, 2130969383
	};

	static final public int[] idsi2 = {
			2130968637, 2130968638, 2130968690, 2130968847, 2130968984, 2130969103, 2130969604, 2130969759
	};

	static final public int[] idsj2 = {
			2130968999
	};

	static final public int[] idsk2 = {
			2130968838, 2130968999, 2130969034, 2130969119, 2130969582, 2130969590
	};

	/**
	 * Two elements. idsE2 holds only the first of them, so index 0 reads the same value from both,
	 * while index 1 exists only here.
	 */
	static final public int[] idsl2 = {
			2130968695, 2130968696
	};

	/**
	 * Seventeen elements; the value at index 0 is below all the others.
	 */
	static final public int[] idso2 = {
			16842766, 2130968660, 2130968661, 2130968709, 2130968999, 2130969013, 2130969046, 2130969047,
			2130969119, 2130969132, 2130969373, 2130969497, 2130969535, 2130969568, 2130969571, 2130969582,
			2130969831
	};

	static final public int[] idsE2 = {
			2130968695
	};

	static final public int[] idsG2 = {
			2130969187, 2130969303
	};

	/**
	 * Seven consecutive values, 2130969090 to 2130969096. Index i holds 2130969090 + i, for
	 * example index 4 holds 2130969094.
	 */
	static final public int[] idsJ2 = {
			2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096
	};

	/**
	 * Ten elements: five smaller values, then five larger.
	 */
	static final public int[] idsK2 = {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130969088, 2130969097, 2130969098, 2130969099,
			2130969826
	};

	static final public int[] idsL2 = {
			16843017, 16843264, 2130969101
	};

	/**
	 * Three elements. idsQ2 drops the middle one, so 16842961 is at index 2 here but at index 1 in
	 * idsQ2.
	 */
	static final public int[] idsP2 = {
			16842755, 16842960, 16842961
	};

	static final public int[] idsQ2 = {
			16842755, 16842961
	};

	/**
	 * Twelve elements, all of them below two billion.
	 */
	static final public int[] idsR2 = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
			16844049, 16844050, 16844051
	};

	static final public int[] idsS2 = {
			16843173, 16844052
	};

	/**
	 * Fourteen elements; indices 0 to 13 are valid.
	 */
	static final public int[] idsT2 = {
			2130968627, 2130968706, 2130968730, 2130968912, 2130968933, 2130969147, 2130969148, 2130969149,
			2130969150, 2130969450, 2130969537, 2130969538, 2130969539, 2130969845
	};

	static final public int[] idsU2 = {
			2130969328, 2130969329, 2130969330, 2130969452, 2130969454, 2130969455, 2130969458
	};

	/**
	 * Nineteen elements. idsx8 repeats most of its first twelve values but starts one value later,
	 * so shared values sit one index lower in idsx8.
	 */
	static final public int[] idsV2 = {
			16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
			16843560, 16843770, 16843840, 2130968935, 2130969102, 2130969419, 2130969421, 2130969817, 2130969819,
			2130969821
	};

	/**
	 * Twenty-one elements. The first sixteen are identical to idsY2's, but index 16 holds
	 * 2130969847 here and 2130969846 in idsY2. From that point on, idsY2's values trail this
	 * array's by one place.
	 */
	static final public int[] idsW2 = {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968935, 2130969102, 2130969419, 2130969421, 2130969819, 2130969821, 2130969847,
			2130969848, 2130969849, 2130969850, 2130969851
	};

	/**
	 * Twelve elements; indices 0 to 11 are valid.
	 */
	static final public int[] idsX2 = {
			2130968935, 2130968979, 2130969102, 2130969198, 2130969421, 2130969468, 2130969470, 2130969471,
			2130969472, 2130969473, 2130969597, 2130969819
	};

	static final public int[] idsY2 = {
			16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
			16843840, 2130968935, 2130969102, 2130969419, 2130969421, 2130969819, 2130969821, 2130969846,
			2130969847, 2130969848, 2130969849, 2130969850
	};

	/**
	 * Thirteen elements, all of about two billion.
	 */
	static final public int[] idsZ2 = {
			2130969102, 2130969421, 2130969422, 2130969423, 2130969442, 2130969444, 2130969445, 2130969823,
			2130969824, 2130969825, 2130969840, 2130969841, 2130969842
	};

	/**
	 * Opens with nine values that also appear in idsb2, but not at the same positions, since idsb2
	 * places 16842960 and 16842972 between them.
	 */
	static final public int[] idsa3 = {
			16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
			2130968692, 2130968693, 2130968694, 2130968777, 2130968893, 2130968894, 2130969107, 2130969218,
			2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
			2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234,
			2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
			2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
			2130969251, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259,
			2130969260, 2130969261, 2130969262, 2130969263, 2130969265, 2130969266, 2130969270, 2130969271,
			2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969279, 2130969290, 2130969372,
			2130969377, 2130969385, 2130969389
	};

	/**
	 * Nine elements. Index 1 holds the value that is idsC8's only element.
	 */
	static final public int[] idsb3 = {
			16842927, 16842948, 16843046, 16843047, 16843048, 2130968965, 2130968973, 2130969378, 2130969581
	};

	static final public int[] idsc3 = {
			16842931, 16842996, 16842997, 16843137
	};

	static final public int[] idsd3 = {
			2130969151, 2130969155
	};

	static final public int[] idse3 = {
			16843436, 16843437
	};

	static final public int[] idsf3 = {
			2130968653, 2130968654, 2130968655, 2130968656
	};

	static final public int[] idsg3 = {
			2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336
	};

	static final public int[] idsh3 = {
			16843296, 2130969592, 2130969593
	};

	/**
	 * Twenty-one elements. Indices 1 to 4 hold the same four values that idsS3 keeps at indices 0
	 * to 3.
	 */
	static final public int[] idsl3 = {
			16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968921,
			2130968999, 2130969133, 2130969135, 2130969136, 2130969137, 2130969139, 2130969140, 2130969535,
			2130969568, 2130969571, 2130969636, 2130969637
	};

	static final public int[] idsF3 = {
			2130968782, 2130969565, 2130969596
	};

	/**
	 * Ten elements. The last, 2130969864, is the largest literal in the class and still fits a
	 * positive int: Integer.MAX_VALUE is 2147483647, which leaves 16513783 to spare.
	 */
	static final public int[] idsJ3 = {
			16843277, 2130968948, 2130968949, 2130968950, 2130968951, 2130969437, 2130969512, 2130969862,
			2130969863, 2130969864
	};

	static final public int[] idsS3 = {
			16843191, 16843192, 16843193, 16843194, 2130969168, 2130969180, 2130969181, 2130969188,
			2130969189, 2130969193
	};

	/**
	 * Thirteen elements. Indices 8 and 9 hold the pair that makes up all of idsm4.
	 */
	static final public int[] idsd4 = {
			16843237, 2130968749, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130969535,
			2130969568, 2130969571, 2130969626, 2130969636, 2130969637
	};

	/**
	 * Three elements. Dropping the middle one gives idsj4, and the last one alone makes up idsk6,
	 * so 2130969832 sits at index 2, 1 and 0 in these three arrays.
	 */
	static final public int[] idse4 = {
			2130968744, 2130968765, 2130969832
	};

	static final public int[] idsi4 = {
			2130968966, 2130968971, 2130968972, 2130968974, 2130969206
	};

	static final public int[] idsj4 = {
			2130968744, 2130969832
	};

	/**
	 * Two elements. This pair also appears side by side in idsV, idst0, idso2, idsl3, idsj5, idsJ5
	 * and idsd7, each time at different indices.
	 */
	static final public int[] idsm4 = {
			2130969568, 2130969571
	};

	/**
	 * Differs from idst4 only at index 0. Indices 1 and 2 read the same values from both.
	 */
	static final public int[] idsp4 = {
			16843958, 16844159, 2130969302
	};

	static final public int[] idst4 = {
			16842804, 16844159, 2130969302
	};

	static final public int[] idsx4 = {
			2130968826, 2130969199
	};

	static final public int[] idsy4 = {
			2130969323, 2130969325, 2130969429, 2130969645, 2130969782
	};

	static final public int[] idsE4 = {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};

	/**
	 * Twenty-three elements. It holds five of idsE4's six values but not 16843232, and at shifted
	 * indices.
	 */
	static final public int[] idsF4 = {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
			16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968626, 2130968897,
			2130969139, 2130969140, 2130969441, 2130969575, 2130969802
	};

	static final public int[] idsG4 = {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969496, 2130969638
	};

	/**
	 * Six consecutive values, so index i holds 2130969390 + i.
	 */
	static final public int[] idsH4 = {
			2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395
	};

	static final public int[] idsI4 = {
			2130968628, 2130968629, 2130968979, 2130969418, 2130969420, 2130969468, 2130969503, 2130969504,
			2130969505, 2130969819
	};

	static final public int[] idsJ4 = {
			2130969443, 2130969446
	};

	static final public int[] idsK4 = {
			2130968634, 2130968934, 2130969209, 2130969396, 2130969419, 2130969583
	};

	static final public int[] idsL4 = {
			2130968952, 2130969210
	};

	static final public int[] idsM4 = {
			2130969689, 2130969690, 2130969691
	};

	static final public int[] idsN4 = {
			16843093, 16843097, 16843173, 2130969327, 2130969568
	};

	static final public int[] idsT4 = {
			2130968660, 2130968999, 2130969166, 2130969167, 2130969172, 2130969173, 2130969177, 2130969178,
			2130969179, 2130969191, 2130969192, 2130969193, 2130969204, 2130969379
	};

	static final public int[] idsi5 = {
			2130969112, 2130969175, 2130969380, 2130969452, 2130969458
	};

	/**
	 * Thirty-five elements, so indices 0 to 34 are valid. Four smaller values lead.
	 */
	static final public int[] idsj5 = {
			16842931, 16842964, 16842973, 16843039, 2130968712, 2130968971, 2130968972, 2130968990,
			2130968999, 2130969112, 2130969167, 2130969169, 2130969171, 2130969172, 2130969173, 2130969174,
			2130969179, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185, 2130969186,
			2130969190, 2130969193, 2130969194, 2130969379, 2130969568, 2130969571, 2130969639, 2130969640,
			2130969641, 2130969642, 2130969803
	};

	static final public int[] idsk5 = {
			2130968823, 2130969687
	};

	/**
	 * Nineteen elements; indices 0 to 18 are valid.
	 */
	static final public int[] idsl5 = {
			2130968641, 2130968976, 2130968977, 2130968978, 2130969301, 2130969368, 2130969376, 2130969424,
			2130969435, 2130969448, 2130969536, 2130969608, 2130969609, 2130969610, 2130969611, 2130969612,
			2130969804, 2130969805, 2130969806
	};

	static final public int[] idsm5 = {
			16843126, 16843465, 2130969449
	};

	static final public int[] idsn5 = {
			2130969623
	};

	static final public int[] idso5 = {
			16842972, 16843551, 2130969252, 2130969419, 2130969843
	};

	static final public int[] idsp5 = {
			2130969359
	};

	static final public int[] idsr5 = {
			2130969387, 2130969835
	};

	static final public int[] idss5 = {
			2130969451, 2130969457
	};

	/**
	 * Twelve elements. Three smaller values come first, then nine larger.
	 */
	static final public int[] idst5 = {
			16842948, 16842987, 16842993, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052,
			2130969211, 2130969527, 2130969603, 2130969615
	};

	static final public int[] idsu5 = {
			2130969159
	};

	static final public int[] idsv5 = {
			2130968702
	};

	/**
	 * Seventeen elements; indices 0 to 16 are valid.
	 */
	static final public int[] idsx5 = {
			16842970, 16843039, 16843296, 16843364, 2130968828, 2130968888, 2130968954, 2130969105,
			2130969141, 2130969208, 2130969506, 2130969507, 2130969550, 2130969551, 2130969643, 2130969652,
			2130969844
	};

	static final public int[] idsy5 = {
			2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922, 2130968923, 2130968924,
			2130968925, 2130968926
	};

	/**
	 * Eleven elements. It holds 2130968904 to 2130968910 without gaps, while idss0 skips
	 * 2130968906 and 2130968909 from that run.
	 */
	static final public int[] idsJ5 = {
			2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969568,
			2130969571, 2130969636, 2130969637
	};

	/**
	 * Twenty-two elements; indices 0 to 21 are valid.
	 */
	static final public int[] idsT5 = {
			16842766, 16842788, 16843078, 16843486, 16843487, 2130969108, 2130969109, 2130969202, 2130969203,
			2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969768, 2130969769, 2130969770,
			2130969774, 2130969809, 2130969810, 2130969811, 2130969813
	};

	static final public int[] idsU5 = {
			2130969599, 2130969600, 2130969601
	};

	static final public int[] idsV5 = {
			16843039, 2130968613, 2130968630, 2130968657, 2130968660, 2130968661, 2130968999, 2130969369
	};

	static final public int[] idse6 = {
			16842930, 16843126, 16843131, 16843362, 2130969491
	};

	/**
	 * Two elements. 2130968895 is at index 1 here but at index 0 in idsz8.
	 */
	static final public int[] idsf6 = {
			16842960, 2130968895
	};

	static final public int[] idsg6 = {
			16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};

	static final public int[] idsh6 = {
			16843161
	};

	static final public int[] idsi6 = {
			2130968955
	};

	/**
	 * Fourteen elements: three smaller values, then eleven larger.
	 */
	static final public int[] idsj6 = {
			16843044, 16843045, 16843074, 2130969584, 2130969607, 2130969655, 2130969656, 2130969658,
			2130969765, 2130969766, 2130969767, 2130969808, 2130969815, 2130969816
	};

	static final public int[] idsk6 = {
			2130969832
	};

	static final public int[] idsl6 = {
			16842754, 16842994, 16843087
	};

	/**
	 * Twenty-six elements. Indices 0 to 21 hold the consecutive values 2130969659 to 2130969680,
	 * so index 5 holds 2130969664. After that the step is no longer one.
	 */
	static final public int[] idsm6 = {
			2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969666,
			2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674,
			2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969682, 2130969684,
			2130969685, 2130969686
	};

	/**
	 * Sixteen elements. Its final four also occur in idsBB, but at indices 16, 17, 20 and 21
	 * there.
	 */
	static final public int[] idsN6 = {
			16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969089, 2130969098, 2130969692, 2130969747
	};

	static final public int[] idsb7 = {
			2130969742
	};

	/**
	 * Sixty-seven elements, so indices 0 to 66 are valid. idq8 = 66 is the last index in range for
	 * it.
	 */
	static final public int[] idsd7 = {
			16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968718, 2130968719,
			2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727,
			2130968728, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130969005,
			2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969015, 2130969016, 2130969017,
			2130969018, 2130969019, 2130969020, 2130969021, 2130969025, 2130969114, 2130969115, 2130969116,
			2130969117, 2130969124, 2130969125, 2130969126, 2130969127, 2130969463, 2130969464, 2130969465,
			2130969466, 2130969467, 2130969477, 2130969478, 2130969479, 2130969493, 2130969494, 2130969495,
			2130969568, 2130969571, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969649,
			2130969650, 2130969651
	};

	static final public int[] idsr8 = {
			16842804, 2130969011, 2130969012
	};

	/**
	 * Thirty elements; indices 0 to 29 are valid.
	 */
	static final public int[] idsv8 = {
			16842927, 16843072, 2130968738, 2130968836, 2130968837, 2130968898, 2130968899, 2130968900,
			2130968901, 2130968902, 2130968903, 2130969322, 2130969324, 2130969370, 2130969379, 2130969427,
			2130969428, 2130969491, 2130969644, 2130969646, 2130969647, 2130969779, 2130969785, 2130969786,
			2130969787, 2130969788, 2130969789, 2130969790, 2130969792, 2130969793
	};

	static final public int[] idsw8 = {
			16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660
	};

	/**
	 * Twelve elements. They match idsV2's indices 1 to 11 here at indices 0 to 10.
	 */
	static final public int[] idsx8 = {
			16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
			16843770, 16843840, 2130969817
	};

	static final public int[] idsy8 = {
			16842960, 2130968649, 2130968891, 2130968892, 2130968994, 2130969210, 2130969416, 2130969468,
			2130969616, 2130969818, 2130969820
	};

	static final public int[] idsz8 = {
			2130968895, 2130969521, 2130969522, 2130969523, 2130969524
	};

	/**
	 * Five elements. Index 0 holds 16842752, the smallest literal in the class.
	 */
	static final public int[] idsA8 = {
			16842752, 16842970, 2130969453, 2130969456, 2130969757
	};

	static final public int[] idsB8 = {
			16842964, 2130968660, 2130968661
	};

	/**
	 * Single element, at index 0. The same value opens idsb2, idsc2, idse2, idsa3 and idst5.
	 */
	static final public int[] idsC8 = {
			16842948
	};

	/**
	 * Three elements; indices 0 to 2 are valid.
	 */
	static final public int[] idsD8 = {
			16842960, 16842994, 16842995
	};

}
