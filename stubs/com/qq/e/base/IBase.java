// Stand-in for the GDT ad SDK's base marker interface of its host activities (it declares no members).
package com.qq.e.base;

public interface IBase {
}
