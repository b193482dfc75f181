// Stand-in for a literal type node (IntegerLiteralType)
package yc

class f : wc.g0_2()
