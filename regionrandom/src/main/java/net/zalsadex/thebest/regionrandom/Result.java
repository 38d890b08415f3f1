package net.zalsadex.thebest.regionrandom;

/**
 * Holds the values of a lookup. Each constructor fills a different group of fields, and the rest
 * stay null, 0 or false.
 */
public class Result {
   private String region;
   private String key;
   private String location;
   private String line0;
   private String line1;
   private String line2;
   private String line3;
   private double price;
   
   private boolean hasHere;
   
   /**
    * Constructor for key and location lookup result
    * @param hashere
    * @param key
    * @param location
    */
   
   public Result(boolean hashere, String key, String location) {
      this.hasHere = hashere;
      this.key = key;
      this.location = location;
   }
   
   /**
    * Constructor for Region and Price
    * @param region
    * @param price
    */
   
   public Result(String region, double price) {
      this.region = region;
      this.price = price;
   }
   
   /**
    * Constructor for four lines
    * @param line0
    * @param line1
    * @param line2
    * @param line3
    */
   
   public Result(String line0, String line1, String line2, String line3) {
      this.line0 = line0;
      this.line1 = line1;
      this.line2 = line2;
      this.line3 = line3;
   }
   
   /**
    * Get region name
    * @return Region
    */
   
   public String getRegionName() {
      return this.region;
   }
   
   /**
    * Get price of region
    * @return Price
    */
   
   public String getRegionPrice() {
      // A price of 0 is shown as N/D, the same rule RRManager.getPrice uses.
      return (this.price != 0 ? Double.toString(this.price) : "§4N/D");
   }
   
   /**
    * Get a line by index
    * @param line
    */
   
   public String getLine(int line) {
      // Only indexes 0 to 3 map to lines. Any other index returns null, as do lines never set by
      // the four-line constructor.
      switch(line) {
         case 0: return this.line0;
         case 1: return this.line1;
         case 2: return this.line2;
         case 3: return this.line3;
         default: return null;
      }
   }
   
   /**
    * Get if has region here
    */
   
   public boolean getHasHere() {
      return this.hasHere;
   }
   
   /**
    * Get key of region
    */
   
   public String getKey() {
      return this.key;
   }
   
   /**
    * Get location
    * @return Location
    */
   
   public String getLocation() {
      return this.location;
   }
}
