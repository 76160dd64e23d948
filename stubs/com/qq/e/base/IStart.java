// Stand-in for the GDT ad SDK's start marker interface (it declares no members).
package com.qq.e.base;

public interface IStart extends IBase {
}
