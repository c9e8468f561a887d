/*
 * Integer type codes 1 through 4, each named after its value.
 */
package app.report.constants;

public interface TypeCodes
{
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
}
