// Stand-in for ObjectBox on machines without its native library (see README). The stand-in store
// writes each put at once, so a transaction carries nothing.
package io.objectbox;

public class Transaction {
}
