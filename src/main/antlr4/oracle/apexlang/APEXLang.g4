/**
 * Grammar of the APEXLang source files (.apx). A component header "type identifier", a parameter
 * "key : value", an array parameter and a multi-line text parameter are each one token, so that
 * ParsingUtil can split their text.
 */
grammar APEXLang;

file : component* EOF ;

component : HEADER LPAREN (component | group | parameter)* RPAREN ;

group : NAME LPAREN parameter* RPAREN ;

parameter : PARAMETER | ARRAY_PARAMETER | TEXT_PARAMETER ;

COMMENT : '//' ~[\r\n]* -> skip ;

TEXT_PARAMETER : KEY [ \t]* ':' [ \t]* '```' .*? '\n' [ \t]* '```' ;

ARRAY_PARAMETER : KEY [ \t]* ':' [ \t]* '[' [ \t]* ('\r'? '\n' .*?)? '\n' [ \t]* ']' ;

PARAMETER : KEY [ \t]* ':' ~[\r\n]* ;

HEADER : KEY [ \t]+ (KEY | '"' ~["\r\n]* '"') ;

NAME : KEY ;

LPAREN : '(' ;

RPAREN : ')' ;

WS : [ \t\r\n]+ -> skip ;

fragment KEY : [a-zA-Z0-9_$#.\-]+ ;
